/*
 * Home-screen bean reused at every level: nested popup and data objects, banner and advertisement
 * lists of the same type, and the banner image, link and SSU fields of each item.
 */
package com.evnetix.cailgou.bean;

import java.io.Serializable;
import java.util.List;

public class HomeBean implements Serializable {
    public HomeBean idxpop;
    public HomeBean open;
    public String ssuCode;
    public String ssuSkuCode;
    public String id;
    public HomeBean data;
    public List<HomeBean> bannerList;
    public String bannerName;
    public String bannerImageUrl;
    public String bannerImageLinkUrl ;
    public String bannerLinkType ;
    public List<HomeBean> advertisementList;
}
