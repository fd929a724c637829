/*
 * Wraps a single token read from JSON by paramsJson; getToken returns "" whenever
 * ProveUtil.isTextEmpty reports the stored token empty, and the stored token otherwise.
 */
package com.evnetix.cailgou.entity.personal;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.evnetix.cailgou.bean.BaseEntityHttpResult;
import com.evnetix.cailgou.utils.ProveUtil;

public class QiniuTokenEntity extends BaseEntityHttpResult {
    private String token;

    public String getToken() {
        return ProveUtil.isTextEmpty(token) ? "" : token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * 将json字符转换成Entity对象
     */
    public static QiniuTokenEntity paramsJson(String json) throws JSONException {
        return JSONObject.parseObject(json, QiniuTokenEntity.class);
    }
}
