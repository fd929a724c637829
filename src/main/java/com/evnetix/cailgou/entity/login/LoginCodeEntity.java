/*
 * Adds no fields to BaseEntityHttpResult, so a parsed reply exposes only the inherited ones;
 * paramsJson builds it from JSON text with fastjson.
 */
package com.evnetix.cailgou.entity.login;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.evnetix.cailgou.bean.BaseEntityHttpResult;

/** The reply to an SMS code request. */
public class LoginCodeEntity extends BaseEntityHttpResult {

    public static LoginCodeEntity paramsJson(String json) throws JSONException {
        return JSONObject.parseObject(json, LoginCodeEntity.class);
    }
}
