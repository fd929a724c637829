// Stand-in for RxEasyHttp's PostRequest: a POST with a JSON body and the parameters in the query string.
package com.zhouyou.http.request;

public class PostRequest extends BaseRequest<PostRequest> {
    public PostRequest(String url) {
        super("POST", url);
    }

    public PostRequest upJson(String json) {
        this.jsonBody = json;
        return this;
    }
}
