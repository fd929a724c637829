/*
 * Serializable cart-refresh payload grouped by partner. partnerProduct nests further
 * CartRefreshBean groups, and data holds each group's CommodityEntity items.
 */
package com.evnetix.cailgou.entity;

import com.evnetix.cailgou.bean.CommodityEntity;

import java.io.Serializable;
import java.util.List;

public class CartRefreshBean implements Serializable {

    public String partnerId;

    public String partnerName;

    public String productsNum;

    public String discountApproach;

    public List<CartRefreshBean> partnerProduct;

    public List<CommodityEntity> data;

    public String products;

}
