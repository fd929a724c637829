/*
 * Parses a page of returned orders from JSON into a list of OrderRefundEntity.
 */
package com.evnetix.cailgou.entity.order;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.evnetix.cailgou.bean.BaseEntityHttpResult;

import java.util.List;

/** A page of returned orders in the older API's envelope. */
public class OrderRefundListEntity extends BaseEntityHttpResult {
    private List<OrderRefundEntity> data;

    public List<OrderRefundEntity> getData() {
        return data;
    }

    public void setData(List<OrderRefundEntity> data) {
        this.data = data;
    }

    /**
     * fastjson maps the JSON key "data" onto setData and other matching keys onto inherited
     * setters; malformed text throws JSONException.
     */
    public static OrderRefundListEntity paramsJson(String json) throws JSONException {
        return JSONObject.parseObject(json, OrderRefundListEntity.class);
    }
}
