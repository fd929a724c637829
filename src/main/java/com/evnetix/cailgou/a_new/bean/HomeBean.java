/*
 * Home page data: data, open and idxpop hold the same type, and advertisementList and bannerList
 * hold entries of this type, each of which uses the banner fields.
 */
package com.evnetix.cailgou.a_new.bean;

import java.io.Serializable;
import java.util.List;

public class HomeBean implements Serializable {
    public String ssuCode;
    public String bannerName;
    public String bannerLinkType;
    public String bannerImageLinkUrl;
    public String bannerImageUrl;
    public String ssuSkuCode;//产品id

    public List<HomeBean> advertisementList;
    public List<HomeBean> bannerList;

    public HomeBean data;
    public HomeBean open;
    public HomeBean idxpop;
    public String id;
}
