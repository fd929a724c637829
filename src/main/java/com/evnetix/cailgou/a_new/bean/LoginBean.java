/*
 * Login and account data kept as a flat set of mostly String fields. data, endClientInfo and mchVO
 * hold the same type, so account and merchant details may sit one or more levels deep.
 */
package com.evnetix.cailgou.a_new.bean;

import java.io.Serializable;

public class LoginBean implements Serializable {
    public String name;
    public String groupName;
    public LoginBean endClientInfo;
    /**
     * This is a boxed Boolean, so it may be null as well as true or false, and unboxing a null
     * throws NullPointerException.
     */
    public Boolean open;
    public String mchAddressDetail;
    public String siteId;
    public String roleId;
    public String roleName;
    public String contactMobile;
    public String oldSystem;
    public String mchSiteName;
    public String partnerName;
    public String newVersion;
    public String mchImage;
    public String mchAppToken;
    public String id;
    public String mchSiteId;
    public String loginAccount;
    public String token;
    public String isDt;
    public String mchName;
    public String password;
    public String roleCode;
    public String mchContactName;
    public String account;
    public String partnerId;
    public String deviceId;
    public String image;
    public String siteName;
    public String code;

    public LoginBean data;

    public String pwd;

    public String flag;
    public String userName;

    public String mchCode;
    public String mchId;

    public LoginBean mchVO;

    public String mchContactMobile;

    public String mobile;

}
