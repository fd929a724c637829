package com.nortalin.sdk.okhttp.callback;

/**
 * Results of one request of XOkHttpManage, on the main thread; threadId is the request's tag.
 */
public interface XOkHttpCallback {

    /** The request is about to go out. */
    void preXOkHttp(String threadId);

    /** The server's answer (HTTP 2xx), as text. */
    void succeedXOkHttp(String threadId, String result);

    /** No answer: code tells why (0 no network, 5 connect, 6 read timeout, 7 socket, 8 other, 9 tag already running). */
    void failXOkHttp(String threadId, int code, Exception e);

    /** The request was cancelled. */
    void cancelXOkHttp(String threadId);
}
