/*
 * Reads a points value and a coupon count from a JSON response via paramsJson and fastjson, then
 * exposes both through plain getters.
 */
package com.evnetix.cailgou.entity.personal;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.evnetix.cailgou.bean.BaseEntityHttpResult;

public class IntegralEntity extends BaseEntityHttpResult {

    /**
     * Kept as text, so a missing value stays null, while couponCount, a primitive int, reads 0
     * when absent.
     */
    private String integral;
    private int couponCount;

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public int getCouponCount() {
        return couponCount;
    }

    public void setCouponCount(int couponCount) {
        this.couponCount = couponCount;
    }

    /**
     * 将json字符转换成Entity对象
     */
    public static IntegralEntity paramsJson(String json) throws JSONException {
        return JSONObject.parseObject(json, IntegralEntity.class);
    }
}
