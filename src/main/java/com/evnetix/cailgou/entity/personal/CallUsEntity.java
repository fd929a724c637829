/*
 * Carries four text fields read from a JSON response: two hotlines plus a delivery contact name
 * and phone. paramsJson builds an instance with fastjson, which fills the fields through the
 * matching setters.
 */
package com.evnetix.cailgou.entity.personal;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.evnetix.cailgou.bean.BaseEntityHttpResult;

public class CallUsEntity extends BaseEntityHttpResult {
   /**
    * None of the getters substitutes a default, so any field absent from the JSON comes back as
    * null and callers must check before displaying it.
    */
   private String  complaintsHotline, deliveryName,deliveryPhone,serviceHotline;

    public String getDeliveryPhone() {
        return deliveryPhone;
    }

    public void setDeliveryPhone(String deliveryPhone) {
        this.deliveryPhone = deliveryPhone;
    }

    public String getDeliveryName() {
        return deliveryName;
    }

    public void setDeliveryName(String deliveryName) {
        this.deliveryName = deliveryName;
    }

    public String getComplaintsHotline() {
        return complaintsHotline;
    }

    public void setComplaintsHotline(String complaintsHotline) {
        this.complaintsHotline = complaintsHotline;
    }

    public String getServiceHotline() {
        return serviceHotline;
    }

    public void setServiceHotline(String serviceHotline) {
        this.serviceHotline = serviceHotline;
    }
    /**
     * 将json字符转换成Entity对象
     */
    public static CallUsEntity paramsJson(String json) throws JSONException {
        return JSONObject.parseObject(json, CallUsEntity.class);
    }
}
