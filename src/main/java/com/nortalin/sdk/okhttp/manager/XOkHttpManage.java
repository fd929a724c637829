/*
 * Runs each HTTP request on its own thread, keyed by a tag, and keeps the running threads in a
 * shared map so one tag has at most one request in flight. A tag stays blocked until
 * removeHttpThread, cancleHttpThread or removeAllHttpThread drops it. Each of these interrupts the
 * thread after trying to stop its request.
 */
package com.nortalin.sdk.okhttp.manager;

import com.alibaba.fastjson.JSONObject;
import com.nortalin.sdk.R;
import com.evnetix.cailgou.app.AppContext;
import com.nortalin.sdk.okhttp.callback.XOkHttpCallback;
import com.nortalin.sdk.okhttp.thread.XOkHttpThread;
import com.nortalin.sdk.util.LogUtil;
import com.evnetix.cailgou.utils.SignUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * http请求线程管理类
 */
public class XOkHttpManage 
{	
	private static String LOG_TAG = XOkHttpManage.class.getName();

	private final Map<String, XOkHttpThread> httpThreadQueens = Collections.synchronizedMap(new HashMap<String, XOkHttpThread>());

	public static XOkHttpManage threadManage = null;
	
	/**
	 * 获取单例
	 * @return XOkHttpManage单例
	 */
	public static XOkHttpManage getMethod() 
	{
		if (threadManage == null) {
			threadManage = new XOkHttpManage();
		}
		return threadManage;
	}

	/**
	 * 添加线程
	 * 
	 * @param tag 线程名
	 * @param url 请求地址
	 * @param get 是否是get请求
	 * @param param 参数  注意:需要签名时参数需要加入:"isSignature":"true"
	 * @param xOkHttpCallback 回调接口
	 */
	public void doHttpRequest(String tag, String url, boolean get, JSONObject param,XOkHttpCallback xOkHttpCallback) 
	{
		if (!httpThreadQueens.containsKey(tag)) 
		{
			// Signing runs only when "isSignature" is present and true. Every key, "isSignature"
			// included, is turned into a string for the signature. "isign" is added afterwards, so
			// it is not part of its own signature input.
			if(param != null && param.containsKey("isSignature") && param.getBoolean("isSignature"))
			{
				Map<String,String> singMap = new HashMap<String,String>();
				Set<String> sets = param.keySet();
				for(String key:sets)
				{
					singMap.put(key, param.getString(key));
				}
				String sing = SignUtil.getSignature(singMap, "YOUR_SIGN_KEY");
				param.put("isign", sing);
			}
			XOkHttpThread xOkHttpThread = new XOkHttpThread(tag, url, get, param, xOkHttpCallback);
			xOkHttpThread.start();
			// The thread is started before it is registered under its tag.
			httpThreadQueens.put(tag, xOkHttpThread);
		}
		else
		{
			if (xOkHttpCallback != null) 
			{	
				// A repeated tag is refused with code 9. If the callback is null, the caller gets
				// no notice.
				xOkHttpCallback.failXOkHttp(tag,9,new Exception(AppContext.mMainContext.getResources().getString(R.string.the_currentjob_isexecution)));
			}
		}
	}

	/**
	 * 删除线程
	 * 
	 * @param tag 线程名
	 */
	public void removeHttpThread(String tag) 
	{
		if (httpThreadQueens.containsKey(tag)) 
		{
			try 
			{
				httpThreadQueens.get(tag).disConnectHttpMethod();
			} 
			catch (Exception e) {
				LogUtil.e(LOG_TAG, e);
			}
			// The interrupt and removal still run if the disconnect above threw, so a failed stop
			// still frees the tag.
			httpThreadQueens.get(tag).interrupt();
			httpThreadQueens.remove(tag);
		}
	}

	/**
	 * 取消线程
	 * 
	 * @param tag 线程名
	 */
	public void cancleHttpThread(String tag) 
	{
		if (httpThreadQueens.containsKey(tag)) 
		{
			try
			{
				httpThreadQueens.get(tag).cancleHttpMethod();
			} 
			catch (Exception e) {
				LogUtil.e(LOG_TAG, e);
			}
			httpThreadQueens.get(tag).interrupt();
			httpThreadQueens.remove(tag);
		}
	}

	/**
	 * 删除所有线程
	 */
	public void removeAllHttpThread() 
	{
		// A failed disconnect is logged and the loop goes on with the next tag; the map is cleared
		// once at the end.
		for (String tag: httpThreadQueens.keySet()) 
		{
			try 
			{
				httpThreadQueens.get(tag).disConnectHttpMethod();
			} 
			catch (Exception e) {
				LogUtil.e(LOG_TAG, e);
			}
			httpThreadQueens.get(tag).interrupt();
		}
		httpThreadQueens.clear();
	}
}
