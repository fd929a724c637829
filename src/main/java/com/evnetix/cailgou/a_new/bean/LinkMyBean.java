/*
 * Contact entry holding a partner name and a service phone. list, pageInfo and data hold the same
 * type for paged results.
 */
package com.evnetix.cailgou.a_new.bean;

import java.io.Serializable;
import java.util.List;

public class LinkMyBean implements Serializable {

    public String partnerName;//名字
    public String servicePhone;//手机号
    public List<LinkMyBean> list;

    public LinkMyBean pageInfo;

    public LinkMyBean data;
}
