/*
 * Holds a parsed list of AddressEntity items: paramsJson hands the JSON text to fastjson, which
 * fills data through setData, and getData gives callers a list they can iterate without a null
 * check.
 */
package com.evnetix.cailgou.entity.personal;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.evnetix.cailgou.bean.BaseEntityHttpResult;

import java.util.ArrayList;

/**
 * Function: 地址列表
 */
public class AddressListEntity extends BaseEntityHttpResult {
    private ArrayList<AddressEntity> data;

    public ArrayList<AddressEntity> getData() {
        return data == null ? new ArrayList<AddressEntity>() : data;
    }

    public void setData(ArrayList<AddressEntity> data) {
        this.data = data;
    }

    public static AddressListEntity paramsJson(String json) throws JSONException {
        return JSONObject.parseObject(json, AddressListEntity.class);
    }
}
