package com.evnetix.cailgou.entity.home;

import java.io.Serializable;

/**
 * A banner of the old home page (HomeBean.banner, HomeBean.homeScreen): a picture and where it
 * leads, as the other banners of HomeBean.
 */
public class BannerEntity implements Serializable {
    public int bannerType;
    public String picture;
    public String url;
}
