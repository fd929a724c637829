/*
 * Adds a product list as data to the fields inherited from BaseEntityHttpResult, and paramsJson
 * builds the whole object from JSON text in one fastjson call.
 */
package com.evnetix.cailgou.entity.home;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.evnetix.cailgou.bean.BaseEntityHttpResult;
import com.evnetix.cailgou.bean.CommodityEntity;

import java.util.List;

/** A list of products in the older API's envelope. */
public class CommodityListEntity extends BaseEntityHttpResult {
    private List<CommodityEntity> data;

    public List<CommodityEntity> getData() {
        return data;
    }

    public void setData(List<CommodityEntity> data) {
        this.data = data;
    }

    /**
     * Throws fastjson's JSONException when the text is not valid JSON.
     */
    public static CommodityListEntity paramsJson(String json) throws JSONException {
        return JSONObject.parseObject(json, CommodityListEntity.class);
    }
}
