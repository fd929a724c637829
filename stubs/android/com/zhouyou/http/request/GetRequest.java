// Stand-in for RxEasyHttp's GetRequest: a GET with the parameters in the query string.
package com.zhouyou.http.request;

public class GetRequest extends BaseRequest<GetRequest> {
    public GetRequest(String url) {
        super("GET", url);
    }
}
