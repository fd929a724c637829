/*
 * Runs one HTTP request off the caller's thread and reports its outcome through an XOkHttpCallback
 * on the thread whose looper owns myHandler. run() checks connectivity and builds either a GET
 * with a URL-encoded query string or a form-encoded POST from jsonParams. It then hands the
 * request to OkHttp's asynchronous queue. Every outcome becomes an integer message posted to
 * myHandler. The handler turns that message into a callback and, for every code except 1,
 * unregisters threadId from XOkHttpManage.
 */
package com.nortalin.sdk.okhttp.thread;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.nortalin.sdk.R;
import com.evnetix.cailgou.app.AppContext;
import com.nortalin.sdk.okhttp.callback.XOkHttpCallback;
import com.nortalin.sdk.okhttp.manager.XOkHttpManage;
import com.nortalin.sdk.util.LogUtil;
import com.evnetix.cailgou.utils.ProveUtil;
import com.evnetix.cailgou.utils.TransformUtil;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.io.UnsupportedEncodingException;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;

public class XOkHttpThread extends Thread {

	private static String LOG_TAG = XOkHttpThread.class.getName();

	/**
	 * Once set by either cancel method, the handler drops every later message, so no callback
	 * fires and removeHttpThread is not reached from here.
	 */
	private boolean iscancled;

	/**
	 * 标识哪个请求
	 * **/
	private String threadId;
	/**
	 * 链接
	 ***/
	private String path;

	/**
	 * 请求方式
	 * **/
	private boolean isget;
	/**
	 * 请求参数
	 */
	private JSONObject jsonParams;
	// 请求回调
	private XOkHttpCallback xOkHttpCallback;
	/**
	 * 请求超时
	 **/
	private final int CONNETTIMOUT = 5;
	/**
	 * 读取超时
	 **/
	private final int READTIMOUT = 120;

	public XOkHttpThread() {
	}

	/**
	 * Only stores the arguments; nothing happens until start() runs run(). With a null callback
	 * the handler ignores every message.
	 */
	public XOkHttpThread(String threadId, String path, boolean isget,
			JSONObject jsonParams, XOkHttpCallback xOkHttpCallback) {
		this.threadId = threadId;
		this.path = path;
		this.isget = isget;
		this.jsonParams = jsonParams;
		this.xOkHttpCallback = xOkHttpCallback;
	}

	@Override
	public void run() {
		super.run();

		// With no network, message 0 is posted and no request is built.
		if (!ProveUtil.IfHasNet()) {
			myHandler.sendEmptyMessage(0);
			return;// 没网络结束请求
		}

		// Message 1 drives preXOkHttp before the call goes out; it is the one code that leaves
		// threadId registered with XOkHttpManage.
		myHandler.sendEmptyMessage(1);

		Request request;
		// A POST is only made when isget is false and jsonParams has at least one entry. For
		// example, isget=false with {} becomes a GET to path: "path?" loses its trailing '?'
		// below.
		if (isget || jsonParams == null || jsonParams.size() <= 0) {
			StringBuilder strURL = new StringBuilder(path);
			strURL.append('?');

			if (jsonParams != null) {
				// With isAllowNull true, every key is sent, including isAllowNull itself: {a:"1",
				// b:"", isAllowNull:true} gives "path?a=1&b=&isAllowNull=true". Otherwise {a:"1",
				// b:""} gives "path?a=1", because keys whose value ProveUtil.isTextEmpty reports
				// are skipped.
				if (jsonParams.containsKey("isAllowNull")
						&& jsonParams.getBoolean("isAllowNull")) {
					for (String key : jsonParams.keySet()) {

						strURL.append(key).append('=')
								.append(encodeValue(jsonParams.getString(key))).append('&');
					}
				} else {
					for (String key : jsonParams.keySet()) {
						if (!ProveUtil.isTextEmpty(jsonParams.getString(key))) {
							strURL.append(key).append('=')
									.append(encodeValue(jsonParams.getString(key)))
									.append('&');
						}
					}
				}
			}
			// 去掉末尾多余的'?'或'&'
			if (!TextUtils.isEmpty(strURL.toString()))
				strURL.deleteCharAt(strURL.length() - 1);
			LogUtil.e(threadId + "请求地址参数:", strURL.toString());
			request = new Request.Builder().url(strURL.toString()).get().build();// 请求的url不要单独加变成参数
		} else {
			FormEncodingBuilder formEncodingBuilder = new FormEncodingBuilder();
			if (jsonParams != null) {
				// sb is only used for the log line, so its values are not encoded;
				// FormEncodingBuilder does the encoding of the actual body.
				StringBuilder sb = new StringBuilder(path + "?");
				if (jsonParams.containsKey("isAllowNull")
						&& jsonParams.getBoolean("isAllowNull")) {
					for (String key : jsonParams.keySet()) {
						sb.append(key).append('=')
								.append(jsonParams.getString(key)).append('&');
						formEncodingBuilder.add(key, jsonParams.getString(key));
					}
				} else {
					for (String key : jsonParams.keySet()) {
						if (!ProveUtil.isTextEmpty(jsonParams.getString(key))) {
							sb.append(key).append('=')
									.append(jsonParams.getString(key))
									.append('&');
							formEncodingBuilder.add(key, jsonParams.getString(key));
						}
					}
				}
				LogUtil.e(threadId + "请求地址参数:", sb.toString());
			}
			// The POST goes to the bare path, and all parameters travel in the form body.
			request = new Request.Builder().url(path)
					.post(formEncodingBuilder.build()).build();// 请求的url不要单独加变成参数
		}

		OkHttpClient okHttpClient = new OkHttpClient();
		okHttpClient.setConnectTimeout(CONNETTIMOUT, TimeUnit.SECONDS);// 链接超时5秒
		okHttpClient.setReadTimeout(READTIMOUT, TimeUnit.SECONDS);// 读取超时120秒

		// Https认证
		if(AppContext.mMainContext != null){
			// The app's SSLContext is used only when both the main context and the context it
			// returns are non-null; otherwise OkHttp's default socket factory applies.
			SSLContext sslContext = AppContext.getSSLContext();
			if (sslContext != null) {
				okHttpClient.setSslSocketFactory(sslContext.getSocketFactory());
			}
		}

		Call call = okHttpClient.newCall(request);
		// enqueue returns at once, so run() and this thread end before the response arrives. Both
		// callbacks run on an OkHttp dispatcher thread, which is why results are posted to
		// myHandler rather than delivered directly.
		call.enqueue(new Callback() {

			@Override
			public void onFailure(Request request, IOException e) {
				// ConnectException is a subclass of SocketException, so it must be tested first or
				// it would be reported as code 7. SocketTimeoutException is not a SocketException,
				// so its place in the chain only matters relative to ConnectException.
				if (e instanceof ConnectException) {
					myHandler.sendEmptyMessage(5);
				} else if (e instanceof SocketTimeoutException) {
					myHandler.sendEmptyMessage(6);
				} else if (e instanceof SocketException) {
					myHandler.sendEmptyMessage(7);
				} else {
					myHandler.sendEmptyMessage(8);
				}
				return;
			}

			@Override
			public void onResponse(Response response) throws IOException {
				// Only 2xx responses count as success; the whole body is read into a String and
				// sent as message 3.
				if (response.isSuccessful()) {
					response.body().byteStream().available();
					String result = TransformUtil.inputstream2String(response.body().byteStream());
					Message msg = new Message();
					msg.what = 3;
					msg.obj = result;
					myHandler.sendMessage(msg);
				} else {// 返回失败结果
					// A non-2xx response logs its status code and URL, closes the body and reports
					// code 8, the same code as an unclassified IOException.
					Log.e("netdebug_xLog",
							response.code() + ":" + response.request().urlString());
					response.body().close();
					myHandler.sendEmptyMessage(8);
				}
			}
		});
	}

	/**
	 * Encodes a query value as UTF-8 form encoding, for example "a b&c" becomes "a+b%26c". If the
	 * charset were unsupported, the raw value would be returned.
	 */
	private static String encodeValue(String value) {
		if (value == null) {
			return null;
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	/**
	 * 取消链接
	 * 
	 * @throws Exception
	 ****/
	public void disConnectHttpMethod() throws Exception {
		// Sets the flag without notifying the callback, so the request ends silently.
		this.iscancled = true;
	}

	/**
	 * 发起取消请求，立即回调取消
	 ***/
	public void cancleHttpMethod() {
		// Unlike disConnectHttpMethod, this reports the cancellation to the callback immediately,
		// on the caller's thread.
		this.iscancled = true;
		xOkHttpCallback.cancelXOkHttp(threadId);
	}

	/**
	 * 接收回复,主线程接收回复，异步显示
	 ***/
	private Handler myHandler = new Handler() {
		// The no-argument Handler binds to the looper of the thread that constructs this object,
		// so callbacks run there.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (xOkHttpCallback == null || iscancled) {
				return;
			}
			// 拿到消息后，结束当前线程
			if (msg.what != 1)
				XOkHttpManage.getMethod().removeHttpThread(threadId);
			// Codes: 0 no network, 1 about to send, 3 success with the body in obj, 5
			// ConnectException, 6 SocketTimeoutException, 7 other SocketException, 8 any other
			// IOException or a non-2xx status. Error texts come from AppContext.mMainContext
			// resources.
			switch (msg.what) {
			case 1:// 准备请求
				xOkHttpCallback.preXOkHttp(threadId);
				break;
			// 返回请求成功的数据,回调给VIEW层
			case 3:
				String result = (String) msg.obj;
				LogUtil.e(threadId + "成功:", result);
				xOkHttpCallback.succeedXOkHttp(threadId, result);
				break;
			// 出错
			case 7:
				xOkHttpCallback.failXOkHttp(threadId,
						7, new Exception(
								AppContext.mMainContext.getResources()
										.getString(R.string.data_way_cutdown)));
				break;
			case 4:
				xOkHttpCallback
						.failXOkHttp(threadId, 4,
								new Exception(AppContext.mMainContext
										.getResources()
										.getString(
												R.string.notsurport_encodtransform)));
				break;
			case 5:
				xOkHttpCallback.failXOkHttp(
						threadId,
						5,
						new Exception(AppContext.mMainContext
								.getResources()
								.getString(
										R.string.netsocket_timeout)));
				break;
			case 0:
				xOkHttpCallback.failXOkHttp(
						threadId,
						0,
						new Exception(AppContext.mMainContext
								.getResources()
								.getString(
										R.string.nonetwork_please_checknet)));
				break;
			case 8:
				xOkHttpCallback.failXOkHttp(threadId, 8,
						new Exception(AppContext.mMainContext.getResources()
								.getString(
										R.string.falsegetdata_please_checknet)));
				break;
			case 6:
				xOkHttpCallback.failXOkHttp(
						threadId,
						6,
						new Exception(AppContext.mMainContext
								.getResources()
								.getString(
										R.string.netsocketread_timeout)));
				break;
			case 2:
				xOkHttpCallback.cancelXOkHttp(threadId);
				break;
			}
		}
	};


}
