// Stand-in for RxEasyHttp's BaseRequest: builds the request and runs it over HttpURLConnection on a background thread.
package com.zhouyou.http.request;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.CallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.HttpHeaders;
import com.zhouyou.http.model.HttpParams;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

public abstract class BaseRequest<R extends BaseRequest<R>> {
    private static final int TIMEOUT_MS = 60000;

    private final String method;
    private final String url;
    private String baseUrl;
    private final HttpParams params = new HttpParams();
    private final HttpHeaders headers = new HttpHeaders();
    String jsonBody;

    BaseRequest(String method, String url) {
        this.method = method;
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    R self() {
        return (R) this;
    }

    public R params(String key, String value) {
        params.urlParamsMap.put(key, value);
        return self();
    }

    public R params(Map<String, String> map) {
        params.urlParamsMap.putAll(map);
        return self();
    }

    public R params(HttpParams httpParams) {
        params.urlParamsMap.putAll(httpParams.urlParamsMap);
        return self();
    }

    public R headers(HttpHeaders httpHeaders) {
        headers.headersMap.putAll(httpHeaders.headersMap);
        return self();
    }

    public R baseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return self();
    }

    /**
     * Runs the request on a background thread; onStart, then onSuccess + onCompleted or onError,
     * reach the callback on the main thread unless the returned Disposable was disposed first.
     */
    @SuppressWarnings("unchecked")
    public <T> Disposable execute(final CallBack<T> callBack) {
        final EasyHttp http = EasyHttp.getInstance();
        final Disposable disposable = Disposables.empty();
        final Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> {
            if (!disposable.isDisposed()) {
                callBack.onStart();
            }
        });
        new Thread(() -> {
            String body = null;
            ApiException error = null;
            try {
                body = call(http, disposable);
            } catch (ApiException e) {
                error = e;
            }
            final String result = body;
            final ApiException failure = error;
            main.post(() -> {
                if (disposable.isDisposed()) {
                    return;
                }
                if (failure != null) {
                    callBack.onError(failure);
                } else {
                    // The raw body text is handed over as T without conversion, where the library
                    // parses the response into T.
                    callBack.onSuccess((T) result);
                    callBack.onCompleted();
                }
            });
        }, "EasyHttp-" + method).start();
        // Disposing only stops later callbacks and retries; a connection already open runs to its
        // end, whereas the library's dispose cancels the HTTP call.
        return disposable;
    }

    /** Sends the request, retrying failed connections as EasyHttp's retry settings say. */
    private String call(EasyHttp http, Disposable disposable) throws ApiException {
        IOException last = null;
        for (int attempt = 0; attempt <= http.getRetryCount() && !disposable.isDisposed(); attempt++) {
            if (attempt > 0) {
                try {
                    Thread.sleep(http.getRetryDelay() + (long) (attempt - 1) * http.getRetryIncreaseDelay());
                } catch (InterruptedException e) {
                    break;
                }
            }
            try {
                return connect(http);
            } catch (IOException e) {
                last = e;
            }
        }
        throw new ApiException(-1, last == null ? "request cancelled" : String.valueOf(last.getMessage()));
    }

    private String connect(EasyHttp http) throws IOException, ApiException {
        String target = buildUrl(http);
        String tag = http.getLogTag();
        if (tag != null) {
            // Debug logging here shows only the method, the URL and the status code, where the
            // library's logging interceptor also logs headers and bodies.
            Log.d(tag, method + " " + target);
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(target).openConnection();
        try {
            connection.setRequestMethod(method);
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            for (Map.Entry<String, String> e : http.getCommonHeaders().headersMap.entrySet()) {
                connection.setRequestProperty(e.getKey(), e.getValue());
            }
            for (Map.Entry<String, String> e : headers.headersMap.entrySet()) {
                connection.setRequestProperty(e.getKey(), e.getValue());
            }
            if (jsonBody != null) {
                byte[] bytes = jsonBody.getBytes(StandardCharsets.UTF_8);
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json;charset=utf-8");
                connection.setFixedLengthStreamingMode(bytes.length);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(bytes);
                }
            }
            int code = connection.getResponseCode();
            String text = read(code < 400 ? connection.getInputStream() : connection.getErrorStream());
            if (tag != null) {
                Log.d(tag, code + " " + target);
            }
            if (code < 200 || code >= 300) {
                String message = connection.getResponseMessage();
                throw new ApiException(code, "HTTP " + code + (message == null ? "" : " " + message));
            }
            return text;
        } finally {
            connection.disconnect();
        }
    }

    private String buildUrl(EasyHttp http) throws IOException {
        String target = url;
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            String base = baseUrl != null ? baseUrl : http.getBaseUrl();
            if (base == null) {
                throw new IOException("no base URL for " + url);
            }
            target = base.endsWith("/") && url.startsWith("/") ? base + url.substring(1)
                    : !base.endsWith("/") && !url.startsWith("/") ? base + "/" + url : base + url;
        }
        StringBuilder sb = new StringBuilder(target);
        char separator = target.indexOf('?') < 0 ? '?' : '&';
        // Parameters always go in the query string, for POST too, whereas the library sends a
        // POST's parameters as a form body.
        for (Map.Entry<String, String> e : params.urlParamsMap.entrySet()) {
            String value = e.getValue() == null ? "" : e.getValue();
            sb.append(separator).append(URLEncoder.encode(e.getKey(), "UTF-8"))
                    .append('=').append(URLEncoder.encode(value, "UTF-8"));
            separator = '&';
        }
        return sb.toString();
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
