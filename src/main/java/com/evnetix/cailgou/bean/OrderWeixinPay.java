package com.evnetix.cailgou.bean;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * WeChat payment; WxInfo holds the parameters of the WeChat SDK's pay request. The older payment
 * screens read the whole reply: state, wxinfo and the points the order earns.
 */
public class OrderWeixinPay extends BaseEntityHttpResult {
    public WxInfo wxinfo;
    private String receiveIntegral, receiveIntegralStr;

    public String getReceiveIntegral() {
        return receiveIntegral;
    }

    public void setReceiveIntegral(String receiveIntegral) {
        this.receiveIntegral = receiveIntegral;
    }

    public String getReceiveIntegralStr() {
        return receiveIntegralStr;
    }

    public void setReceiveIntegralStr(String receiveIntegralStr) {
        this.receiveIntegralStr = receiveIntegralStr;
    }

    public static OrderWeixinPay paramsJson(String json) throws JSONException {
        return JSONObject.parseObject(json, OrderWeixinPay.class);
    }

    /**
     * Sent as packageValue (not package); WXPay needs every field non-empty.
     */
    public static class WxInfo implements Serializable {
        public String appid;
        public String partnerid;
        public String prepayid;
        public String packageValue;
        public String noncestr;
        public String timestamp;
        public String sign;
    }
}
