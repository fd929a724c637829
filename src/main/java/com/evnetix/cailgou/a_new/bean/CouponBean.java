/*
 * Coupon or discount entry with its begin and end times held in two pairs of String fields.
 * couponList holds further entries of this same type.
 */
package com.evnetix.cailgou.a_new.bean;

import java.io.Serializable;
import java.util.List;

public class CouponBean implements Serializable {
    public String couponName;
    public String beginTimeStr;
    public String cutMoney;
    public String userCouponId;
    public String couponCode;
    public String endTimeStr;
    public String name;
    public String arriveMoney;
    public String beginTime;
    public String endTime;
    public String useStatusName;
    public String useStatus;
    public String couponId;
    public String activityMessage;
    /**
     * This defaults to 0 when unset, which matches none of the listed types.
     */
    public int discountType;//1优惠券 2满减 3超值换购
    public boolean isSelect;//是否享受
    public List<CouponBean> couponList;
}
