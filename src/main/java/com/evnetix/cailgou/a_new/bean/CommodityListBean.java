/*
 * Cart and order line data in one self-nesting type. pageInfo, data and the several lists all hold
 * CommodityListBean, so one class models the page wrapper, the partner groups and the SSU items.
 */
package com.evnetix.cailgou.a_new.bean;

import java.io.Serializable;
import java.util.List;

public class CommodityListBean implements Serializable {

    public CommodityListBean pageInfo;
    public List<CommodityListBean> list;
    public CommodityListBean data;

    /**
     * 购物车
     */
    public int quantity;
    public int partnerIntegral;
    public String partnerId;
    public String ordOrderNote;
    public String ssuCode;
    public String integralDeduction;
    public String partnerName;

    public List<CommodityListBean> ssuList;
    public List<String> skuActivityNameList;
    public List<String> skuSpecDescList;
    public String ssuAlias;
    public String skuImgMain;
    public String ssuName;
    public String ssuSkuCode;

    public List<CouponBean> discountApproachList;
    public List<String> ssuActivityNameList;
    public String ssuSkuSpecDesc;
    public String ssuImgMain;
    public String ssuSkuName;
    public String ssuStatus;

    public List<CommodityListBean> appSsuListVoList;

    public List<CommodityListBean> appPartnerListVoList;
    /**
     * 商品小计
     */
    public String amount;
    /**
     * This price and the counts below are held as nested objects rather than plain values, so
     * check each for null before reading its fields.
     */
    public CommodityListBean ssuSellingPrice;
    public CommodityListBeanChild ssuSellingAvailableNum;//目前可销数量

    public CommodityListBean partnerProductNum;
    public CommodityListBean partnerProductPrice;
    /**
     * 订单合计
     */
    public CommodityListBean totalNum;//商品总数
    public CommodityListBeanChild productNum;
    /**
     * This is a primitive boolean, so an item whose selection was never set reads as unselected.
     */
    public boolean isSelect;
}
