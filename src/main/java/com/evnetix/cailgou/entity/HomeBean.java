/*
 * Serializable home screen payload in one recursive shape. It carries banners, recommended
 * products, a floor section, a seckill section and time slots, while list and data nest further
 * HomeBean objects. SecKillBean and ImageUrl are inner, non-static classes, so each instance
 * belongs to an enclosing HomeBean.
 */
package com.evnetix.cailgou.entity;

import com.evnetix.cailgou.entity.home.BannerEntity;
import com.evnetix.cailgou.bean.CommodityEntity;

import java.io.Serializable;
import java.util.List;

public class HomeBean implements Serializable {

    public String title;

    public String id;

    public String isOpen;

    public ImageUrl imgUrl;

    public OpenScreen openScreen;

    public List<BannerEntity> banner;

    public List<BannerEntity> homeScreen;

    public List<CommodityEntity> recommendation;

    // 首页楼层数据
    public SecKillBean homeLayer;

    // 首页秒杀专用
    public SecKillBean secKills;

    public List<SecKillBean> childList;

    //秒杀时间段
    public List<SecKillBean> dtSecKillTimes;

    public int homeSectionType;

    public List<HomeBean> list;

    public HomeBean data;

    /**
     * One shape serves floors, seckill sections, child entries and time slots. beginDate,
     * startTime, endTime and sysTime are longs, and products holds the section's items.
     */
    public class SecKillBean {
        public int bannerType;
        public String picture;
        public String seckilltimeId;
        public String title;
        public String id;
        public String name;
        public String url;
        public String productId;
        public String partnerId;
        public int activityStatus;
        public String bannerId;

        public List<CommodityEntity> products;

        public long beginDate;

        public long startTime;

        public long endTime;

        public long sysTime;
    }

    /**
     * Holds only a banner type and picture. OpenScreen also has a url and types bannerType as a
     * String.
     */
    public class ImageUrl {
        public int bannerType;
        public String picture;
    }
}
