/*
 * Adds a list of orders as data to the fields inherited from BaseEntityHttpResult; paramsJson
 * fills the whole object from JSON text with fastjson.
 */
package com.evnetix.cailgou.entity.order;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.evnetix.cailgou.bean.BaseEntityHttpResult;

import java.util.List;

/** A page of orders in the older API's envelope. */
public class OrderListEntity extends BaseEntityHttpResult {
    /**
     * Null until set, so callers must check it before iterating.
     */
    private List<OrderEntity> data;

    public List<OrderEntity> getData() {
        return data;
    }

    public void setData(List<OrderEntity> data) {
        this.data = data;
    }

    public static OrderListEntity paramsJson(String json) throws JSONException {
        return JSONObject.parseObject(json, OrderListEntity.class);
    }
}
