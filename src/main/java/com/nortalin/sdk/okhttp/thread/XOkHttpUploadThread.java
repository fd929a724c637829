/*
 * Uploads files plus text fields as one multipart/form-data POST on a worker thread and reports
 * the result through an XOkHttpUploadCallback. The request lifecycle matches the plain request
 * thread. A connectivity check comes first, then message 1, then OkHttp's asynchronous queue.
 * Outcomes become integer messages that myHandler turns into callbacks, unregistering threadId
 * from XOkHttpManage on every code except 1.
 */
package com.nortalin.sdk.okhttp.thread;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.nortalin.sdk.R;
import com.evnetix.cailgou.app.AppContext;
import com.nortalin.sdk.okhttp.callback.XOkHttpUploadCallback;
import com.nortalin.sdk.okhttp.manager.XOkHttpManage;
import com.nortalin.sdk.util.LogUtil;
import com.evnetix.cailgou.utils.ProveUtil;
import com.evnetix.cailgou.utils.TransformUtil;

import java.io.File;
import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeUnit;

import javax.activation.MimetypesFileTypeMap;

/**
 * 上传文件
 ***/
public class XOkHttpUploadThread extends Thread {


	private static String LOG_TAG = XOkHttpUploadThread.class.getName();
	
	private boolean iscancled;
    /**标识哪个请求**/
 	private String threadId;
 	/**链接 ***/
 	private String path;
 	/**上传的文件**/
 	private File[] flies;
 	/**文件keyarray**/
 	private String[] filekeys;
    /**请求参数**/
	private JSONObject jsonParams;
	//请求回调
	private XOkHttpUploadCallback xOkHttpUploadCallback;
 	/**请求超时**/
 	private final int CONNETTIMOUT = 5;
 	/**读取超时**/
 	private final int READTIMOUT = 120;

	public XOkHttpUploadThread(){
	}
 	
	/**
	 * Null arrays and params are replaced by empty ones, so the loops in run() can iterate without
	 * null checks. filekeys is read by the same index as flies, so it must be at least as long.
	 */
	public XOkHttpUploadThread(String threadId,String path,File[] flies,String[] filekeys,JSONObject jsonParams,XOkHttpUploadCallback xOkHttpUploadCallback){
		this.xOkHttpUploadCallback = xOkHttpUploadCallback;
		this.threadId = threadId;
		this.path = path;
		this.flies = flies == null ? new File[0]:flies;
		this.filekeys = filekeys == null ? new String[0]:filekeys;
		this.jsonParams = jsonParams == null ? new JSONObject(): jsonParams;
	}
	
	
	
	@Override
	public void run() {
		super.run();
		
		if(!ProveUtil.IfHasNet()){
			myHandler.sendEmptyMessage(0);
			return ;//没网络结束请求
		}

		// Only the path is logged; no parameter text appears here.
		LogUtil.e(LOG_TAG+"请求地址:",path);
		myHandler.sendEmptyMessage(1);
		
		// At least one file or parameter is needed, since MultipartBuilder.build throws
		// IllegalStateException when no parts were added.
		MultipartBuilder  requestBody = new MultipartBuilder();
        requestBody.type(MultipartBuilder.FORM);

        // Each file becomes a part named filekeys[i] carrying its own file name. For example,
        // flies={photo.jpg} and filekeys={"img"} give "form-data; name=img;filename=photo.jpg".
        for (int i = 0; i < flies.length; i++) {
            // The content type is looked up from the file by MimetypesFileTypeMap and passed to
            // MediaType.parse.
            String fileType = new MimetypesFileTypeMap().getContentType(flies[i]);
            RequestBody filebody = RequestBody.create(MediaType.parse(fileType), flies[i]);
            requestBody.addPart(
            		Headers.of("Content-Disposition", "form-data; name=" + filekeys[i] +";filename="+flies[i].getName()),filebody);
        }

		// Parameters are added after all files, each as a text part with no content type and its
		// value taken via getString.
		for(String key:jsonParams.keySet()){
			requestBody.addPart(
					Headers.of("Content-Disposition","form-data; name=" + key),RequestBody.create(null, jsonParams.getString(key)));
		}
		
		Request request = new Request.Builder()
        .url(path)
        .post(requestBody.build())
        .build();
		
		OkHttpClient okHttpClient = new OkHttpClient();
		okHttpClient.setConnectTimeout(CONNETTIMOUT, TimeUnit.SECONDS);//链接超时5秒
		okHttpClient.setReadTimeout(READTIMOUT, TimeUnit.SECONDS);//读取超时120秒
		// The call runs on OkHttp's dispatcher, so run() ends right after enqueue, and results
		// reach the callback only through myHandler.
		Call call = okHttpClient.newCall(request);
		call.enqueue(new Callback() {
			
			@Override
			public void onFailure(Request request, IOException e) {
				// ConnectException must be tested before SocketException, which it extends, or it
				// would be reported as code 7.
				if(e instanceof ConnectException){
					myHandler.sendEmptyMessage(5);
				}
				else if(e instanceof SocketTimeoutException){
					myHandler.sendEmptyMessage(6);
				}
				else if(e instanceof SocketException){
					myHandler.sendEmptyMessage(7);
				}
				else{
					myHandler.sendEmptyMessage(8);	
				}
				return;
			}
			
			@Override
			public void onResponse(Response response) throws IOException {
				// A 2xx body is read fully into a String and sent as message 3; any other status
				// closes the body and reports code 8.
				if(response.isSuccessful()){
					response.body().byteStream().available();
					String result = TransformUtil.inputstream2String(response.body().byteStream());
					Message msg = new Message();
					msg.what = 3;
					msg.obj = result;
					myHandler.sendMessage(msg);
				}else{//返回失败结果 
					response.body().close();
					myHandler.sendEmptyMessage(8);
				}
			}
		});
	}
      
 
    /**取消链接
     * @throws Exception **/
	public void disConnectHttpMethod() throws Exception{
     	// Sets the flag without notifying the callback, so later results are dropped silently.
     	this.iscancled = true;
	}
	
	/**发起取消请求，立即回调取消***/
	public void cancleHttpMethod(){
		// Reports the cancellation immediately on the caller's thread; the flag then stops any
		// later result from reaching the callback.
		this.iscancled = true;
		xOkHttpUploadCallback.cancelXOkHttpUpload(threadId);
	}

    /**接收回复,主线程接收回复，异步显示***/
	private Handler myHandler = new Handler(){
		// Bound to the looper of the thread that created this object. A null callback or a set
		// cancel flag drops the message before removeHttpThread is called.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(xOkHttpUploadCallback == null || iscancled){
				return ;
			}
			//拿到消息后，结束当前线程
			if(msg.what != 1)
				XOkHttpManage.getMethod().removeHttpThread(threadId);
			// Codes: 0 no network, 1 about to send, 3 success, 5 ConnectException, 6
			// SocketTimeoutException, 7 other SocketException, 8 other IOException or non-2xx
			// status.
			switch (msg.what) {
			case 1:// 准备请求
				xOkHttpUploadCallback.preXOkHttpUpload(threadId);
				break;
			// 返回请求成功的数据,回调给VIEW层
			case 3:
				String result = (String) msg.obj;
				LogUtil.e(LOG_TAG+"成功:", result);
				xOkHttpUploadCallback.succeedXOkHttpUpload(threadId,result);
				break;
			// 出错
			case 7:
				xOkHttpUploadCallback.failXOkHttpUpload(threadId, 7, new Exception(AppContext.mMainContext.getResources().getString(R.string.data_way_cutdown)));
				break;
			case 4:
				xOkHttpUploadCallback.failXOkHttpUpload(threadId, 4, new Exception(AppContext.mMainContext.getResources().getString(R.string.notsurport_encodtransform)));
				break;
			case 5:
				xOkHttpUploadCallback.failXOkHttpUpload(threadId, 5, new Exception(AppContext.mMainContext.getResources().getString(R.string.netsocket_timeout)));
				break;
			case 0:
				xOkHttpUploadCallback.failXOkHttpUpload(threadId, 0, new Exception(AppContext.mMainContext.getResources().getString(R.string.nonetwork_please_checknet)));
				break;
			case 8:
				xOkHttpUploadCallback.failXOkHttpUpload(threadId, 8, new Exception(AppContext.mMainContext.getResources().getString(R.string.falsegetdata_please_checknet)));
				break;
			case 6:
				xOkHttpUploadCallback.failXOkHttpUpload(threadId, 6, new Exception(AppContext.mMainContext.getResources().getString(R.string.netsocketread_timeout)));
				break;
			case 2:
				xOkHttpUploadCallback.cancelXOkHttpUpload(threadId);
				break;
			}
		};
	};


	
	
	
}
