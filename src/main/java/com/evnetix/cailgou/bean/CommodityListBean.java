/*
 * Catch-all commodity bean reused at every level of a response: partners with their SSU lists,
 * brands, paged lists and their items. Even single values such as prices, counts and limits are
 * typed as this same class, so a caller reads them through the nested bean's own fields. All
 * fields are public and null until assigned, except the primitives.
 */
package com.evnetix.cailgou.bean;

import java.io.Serializable;
import java.util.List;

public class CommodityListBean implements Serializable {
    public String partnerId;
    public String partnerName;
    public String ssuId;
    public String id;
    public String ssuName;
    public String ssuCode;
    public String ssuStatus;
    public String ssuSkuCode;
    public String ssuPartnerId;
    public String ssuImgMain;
    public String ssuAlias;
    public String ssuSkuName;
    public String name;
    public String skuAlias;
    public String skuImgMain;
    public String quantity;
    public String ssuSkuSpecDesc;
    public String eventMark;
    public String amount;
    /**
     * Order-level text kept per partner entry; ConfirmOrderBean.keepNotes copies ordOrderNote
     * between matching entries.
     */
    public String ordPaymentMethod;
    public String ordOrderNote;
    public String integralDeduction;
    public List<CommodityListBean> ssuList;
    public List<CommodityListBean> brands;
    /**
     * Selection and expand flags held on the bean itself; they default to false.
     */
    public boolean isSelect;
    public boolean brandSelect;
    public boolean isShowAll;
    public List<String> skuActivityNameList ;
    public List<String> skuSpecDescList ;
    public List<String> ssuActivityNameList ;

    public List<CommodityListBean> list;
    public int partnerIntegral;
    public int total;
    public double gradeRebateRedio;
    public double gradeMarketRadio;
    public double gradeOnlineRatio;

    /**
     * These nested values are beans of this same class, not numbers, so each is null when the key
     * is absent.
     */
    public CommodityListBean productNum;
    public List<CommodityListBean> appPartnerListVoList;
    public List<CommodityListBean> appSsuListVoList;
    public CommodityListBean totalNum;
    public CommodityListBean data;
    public CommodityListBean ssuSellingPrice;
    public CommodityListBean limitedNum;
    public CommodityListBean ssuMarketPrice;
    public CommodityListBean pageInfo;
    public CommodityListBean partnerProductPrice;
    public CommodityListBean partnerProductNum;
    public CommodityListBean ssuPricing;
    public CommodityListBean ssuSellingAvailableNum;
    /**
     * Null until assigned, unlike the list of the same name in CommodityEntity, which starts
     * empty.
     */
    public List<CouponBean> discountApproachList;
}
