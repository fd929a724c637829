package com.evnetix.cailgou.bean;

import java.io.Serializable;

/**
 * WeChat payment; WxInfo holds the parameters of the WeChat SDK's pay request.
 */
public class OrderWeixinPay implements Serializable {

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
