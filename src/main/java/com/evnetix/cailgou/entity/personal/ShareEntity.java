/*
 * Parses the response that carries the merchant's share address into shareUrl.
 */
package com.evnetix.cailgou.entity.personal;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.evnetix.cailgou.bean.BaseEntityHttpResult;

/** The merchant's share address (shown as a QR code). */
public class ShareEntity extends BaseEntityHttpResult {
    private String shareUrl;

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    /**
     * fastjson fills shareUrl from the matching JSON key; it stays null if the key is absent.
     */
    public static ShareEntity paramsJson(String json) throws JSONException {
        return JSONObject.parseObject(json, ShareEntity.class);
    }
}
