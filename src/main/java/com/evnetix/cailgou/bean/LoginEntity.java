/*
 * Login result that paramsJson builds from a JSON string. Because it extends BaseEntityHttpResult,
 * the same parse also fills state and messageContent. Most private text fields are read through
 * getters that return "" for values ProveUtil.isTextEmpty judges empty. Public fields such as
 * siteId and needPhoneVerify are read directly.
 */
package com.evnetix.cailgou.bean;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.evnetix.cailgou.utils.ProveUtil;

public class LoginEntity extends BaseEntityHttpResult {
    private String name;
    private String partnerId;
    private String token;
    private String id;
    private String contactEmail;
    private String contactPosition;
    private String image;
    private String contactMobile;
    private String userRole;
    public String isFirstPartner;
    public String isDt;  //older login screens
    /**
     * Primitive boolean, so it is false when the JSON omits it.
     */
    public boolean needPhoneVerify;
    public String siteId;

    public String icbcStatus;
    public String fzzTel;
    public String financeTel;

    /**
     * Unlike the other getters here, this one has no fallback to "", so it returns null when
     * userRole was never set.
     */
    public String getUserRole() {
        return userRole;
    }

    public void setUserRole(String userRole) {
        this.userRole = userRole;
    }

    public String getId() {
        return ProveUtil.isTextEmpty(id) ? "" : id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getToken() {
        return ProveUtil.isTextEmpty(token) ? "" : token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getContactEmail() {
        return ProveUtil.isTextEmpty(contactEmail) ? "" : contactEmail;
    }

    public void setContactEmail(String contactEmail) {
        this.contactEmail = contactEmail;
    }

    public String getName() {
        return ProveUtil.isTextEmpty(name) ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPartnerId() {
        return ProveUtil.isTextEmpty(partnerId) ? "" : partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public String getContactPosition() {
        return ProveUtil.isTextEmpty(contactPosition) ? "" : contactPosition;
    }

    public void setContactPosition(String contactPosition) {
        this.contactPosition = contactPosition;
    }

    public String getImage() {
        return ProveUtil.isTextEmpty(image) ? "" : image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getContactMobile() {
        return ProveUtil.isTextEmpty(contactMobile) ? "" : contactMobile;
    }

    public void setContactMobile(String contactMobile) {
        this.contactMobile = contactMobile;
    }

    /**
     * Static, so it hides BaseEntityHttpResult.paramsJson rather than overriding it. The caller
     * must name LoginEntity to get this subtype, and the inherited state and messageContent are
     * filled from the same JSON.
     */
    public static LoginEntity paramsJson(String input)
            throws JSONException {
        return JSONObject.parseObject(input, LoginEntity.class);

    }
}
