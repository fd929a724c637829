package com.nortalin.sdk.okhttp.callback;

/**
 * Results of one upload of XOkHttpUploadThread, on the main thread; as XOkHttpCallback.
 */
public interface XOkHttpUploadCallback {

    void preXOkHttpUpload(String threadId);

    void succeedXOkHttpUpload(String threadId, String result);

    void failXOkHttpUpload(String threadId, int code, Exception e);

    void cancelXOkHttpUpload(String threadId);
}
