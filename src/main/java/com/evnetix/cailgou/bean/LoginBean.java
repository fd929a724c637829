/*
 * Serializable login bean that carries credential fields such as account, password, pwd, code and
 * deviceId. It also carries merchant, site, role and token details, and it nests itself through
 * data, mchVO and endClientInfo. All fields are public and start null.
 */
package com.evnetix.cailgou.bean;

import java.io.Serializable;

public class LoginBean implements Serializable {

    public String mchSiteName;
    public String id;
    public String groupName;
    public String name;
    public String mchCode;
    public String roleCode;
    public String partnerName;
    public String roleName;
    public String partnerId;
    public String token;
    public String mchImage;
    public String mchSiteId;
    public String roleId;
    public String mchName;
    public String mchContactName;
    public String image;
    public String account;
    public String contactMobile;
    public String mchAddressDetail;
    public String mchContactMobile;
    public String mobile;
    public String mchAppToken;
    public String siteName;
    public String flag;
    public String siteId;
    /**
     * Boxed Boolean, so an absent value stays null rather than false.
     */
    public Boolean open;
    public LoginBean mchVO;
    public LoginBean data;
    public String mchId;
    public String password;
    public String userName;
    public String code;
    public String pwd;
    public LoginBean endClientInfo;
    public String deviceId;
    public String newVersion;
    public String loginAccount;
    public String oldSystem;
    public String isDt;
}
