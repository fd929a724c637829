// Stand-in for RxEasyHttp's HttpParams: ordered request parameters (sent in the query string).
package com.zhouyou.http.model;

import java.util.LinkedHashMap;

public class HttpParams {
    public final LinkedHashMap<String, String> urlParamsMap = new LinkedHashMap<>();
}
