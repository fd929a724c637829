/*
 * Serializable order-confirmation payload holding delivery address data, product lists split into
 * normal and integral items, and price figures. Most amounts are strings, while normalPrice,
 * integralPrice and totalDiscountAmount are doubles. discountApproachList carries the CouponBean
 * offers.
 */
package com.evnetix.cailgou.entity;

import com.evnetix.cailgou.bean.CommodityEntity;
import com.evnetix.cailgou.entity.personal.AddressEntity;

import java.io.Serializable;
import java.util.List;

public class ConfirmOrderBean implements Serializable {

    public List<AddressEntity> address;

    public List<CommodityEntity> productList;

    public String addressDetails;

    public String phone;

    public String name;

    public String totalNum;

    public String cashAmount;

    public String commodityPrice;

    public String reachAndReductionInfo;

    public String fullCutPayMoney;

    public String fullCutMoney;

    public String origCost;

    public double normalPrice;

    public double integralPrice;

    public double totalDiscountAmount;

    public String possibleDiscount;

    public List<CommodityEntity> normal;

    public List<CommodityEntity> integral;

    /**
     * These are two separate flags, and nothing in this class keeps deductible and
     * isIntegralDeduct consistent with each other.
     */
    public boolean deductible;

    public boolean isIntegralDeduct;

    public List<CouponBean> discountApproachList;

    public String posAmount;

    public String thirdPartyAmount;

}
