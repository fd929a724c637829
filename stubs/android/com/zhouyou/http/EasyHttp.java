// Stand-in for RxEasyHttp (com.zhouyou.http): global request settings and the GET/POST entry points.
package com.zhouyou.http;

import android.content.Context;

import com.zhouyou.http.model.HttpHeaders;
import com.zhouyou.http.request.GetRequest;
import com.zhouyou.http.request.PostRequest;

import io.reactivex.disposables.Disposable;

public final class EasyHttp {
    private static Context context;
    private static EasyHttp instance;

    private String baseUrl;
    private String logTag;
    private boolean debug;
    private int retryCount;
    private int retryDelay;
    private int retryIncreaseDelay;
    private final HttpHeaders commonHeaders = new HttpHeaders();

    private EasyHttp() {
    }

    public static void init(Context app) {
        context = app.getApplicationContext();
    }

    public static synchronized EasyHttp getInstance() {
        // Calling this before init fails here with IllegalStateException, whereas the real
        // RxEasyHttp throws ExceptionInInitializerError.
        if (context == null) {
            throw new IllegalStateException("EasyHttp.init(Context) must be called first");
        }
        if (instance == null) {
            instance = new EasyHttp();
        }
        return instance;
    }

    public EasyHttp setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    /**
     * This only stores the tag and flag; the real library also adds an HTTP logging interceptor to
     * its OkHttp client.
     */
    public EasyHttp debug(String tag, boolean debug) {
        this.logTag = tag;
        this.debug = debug;
        return this;
    }

    public EasyHttp setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    public EasyHttp setRetryDelay(int retryDelay) {
        this.retryDelay = retryDelay;
        return this;
    }

    public EasyHttp setRetryIncreaseDelay(int retryIncreaseDelay) {
        this.retryIncreaseDelay = retryIncreaseDelay;
        return this;
    }

    public EasyHttp addCommonHeaders(HttpHeaders headers) {
        commonHeaders.headersMap.putAll(headers.headersMap);
        return this;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public HttpHeaders getCommonHeaders() {
        return commonHeaders;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public int getRetryDelay() {
        return retryDelay;
    }

    public int getRetryIncreaseDelay() {
        return retryIncreaseDelay;
    }

    /** Log tag when debug logging is on, else null. */
    public String getLogTag() {
        return debug ? logTag : null;
    }

    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    public static void cancelSubscription(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
