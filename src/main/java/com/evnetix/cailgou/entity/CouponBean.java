package com.evnetix.cailgou.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable coupon or discount record with its amounts and times as strings and a selection
 * flag. couponList nests further coupons.
 */
public class CouponBean implements Serializable {

    public boolean isSelected;

    public int discountType;

    public String couponId;

    public String couponCode;

    public String couponName;

    public String name;

    public String cutMoney;

    public String arriveMoney;

    public String activityMessage;

    public String beginTimeStr;

    public String endTimeStr;

    /**
     * Times come both as raw beginTime and endTime and as the Str variants above, and nothing here
     * keeps them in step.
     */
    public String beginTime;

    public String endTime;

    public String useStatus;

    public String userCouponId;

    public String useStatusName;

    public List<CouponBean> couponList;


}
