/*
 * Sends a form-encoded POST on a new thread for each call and reports back through HttpHandler.
 * Every outcome is posted to the main looper, so success and fail run on the main thread. Each
 * request ends in one of success or fail.
 */
package com.icbc.ndf.jft.httpclient;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Form POSTs off the main thread; the answer (HTTP 200) or the failure comes back on the main thread.
 */
public class AsyncHttp {

    public interface HttpHandler {
        void success(String data);

        void fail(String erroeMessage);
    }

    /**
     * Bound to the main looper; it is the only route by which results leave the worker thread.
     */
    private final Handler main = new Handler(Looper.getMainLooper());

    public void post(final String url, final Map<String, String> params, final HttpHandler handler) {
        new Thread(() -> {
            HttpURLConnection connection = null;
            try {
                StringBuilder form = new StringBuilder();
                // Pairs are joined as key=value with '&', both sides URL-encoded in UTF-8; e.g.
                // {a: "x y"} gives "a=x+y". Pair order follows the map's iteration order, and a
                // null key or value throws here and ends in fail.
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    if (form.length() > 0) {
                        form.append('&');
                    }
                    form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                }
                connection = (HttpURLConnection) new URL(url).openConnection();
                // Going past either timeout (15 s to connect, 30 s to read) throws and reaches the
                // catch as a fail.
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(30000);
                // With output enabled, HttpURLConnection sends the request as a POST with the form
                // as its body.
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(form.toString().getBytes(StandardCharsets.UTF_8));
                }
                int code = connection.getResponseCode();
                // Any status other than 200, including other 2xx codes, is reported as "HTTP
                // <code>" and the body is not read.
                if (code != HttpURLConnection.HTTP_OK) {
                    main.post(() -> handler.fail("HTTP " + code));
                    return;
                }
                // The whole body is read into memory in 4 KB chunks and then decoded as UTF-8,
                // whatever charset the server declares.
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                try (InputStream in = connection.getInputStream()) {
                    byte[] buffer = new byte[4096];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        body.write(buffer, 0, n);
                    }
                }
                String data = body.toString("UTF-8");
                main.post(() -> handler.success(data));
            } catch (Exception e) {
                // String.valueOf turns a null exception message into the text "null" rather than
                // passing null to fail.
                main.post(() -> handler.fail(String.valueOf(e.getMessage())));
            } finally {
                // Runs on every path, including the early return for a non-200 status.
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }).start();
    }
}
