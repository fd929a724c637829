/*
 * Serializable coupon record with threshold and cut amounts, a time range in raw and display form,
 * usage status, a selection flag and a nested coupon list of the same type.
 */
package com.evnetix.cailgou.bean;

import java.io.Serializable;
import java.util.List;

public class CouponBean implements Serializable {

    public String arriveMoney;
    public String cutMoney;
    public String couponName;
    public String couponId;
    public String userCouponId;
    public String couponCode;
    public String name;
    public String beginTimeStr;
    public String endTimeStr;
    public String useStatusName;
    public String activityMessage;
    public boolean isSelect;
    public int discountType;
    public String beginTime;
    public String endTime;
    public String useStatus;
    public List<CouponBean> couponList;
}
