/*
 * Partner contact entry with a service phone, also used as a wrapper through nested data, pageInfo
 * and list.
 */
package com.evnetix.cailgou.bean;

import java.io.Serializable;
import java.util.List;

public class LinkMyBean implements Serializable {

    public String partnerName;
    public String servicePhone;
    public List<LinkMyBean> list;
    public LinkMyBean pageInfo;
    public LinkMyBean data;
}
