/*
 * Holds one product's data, with some values in public fields and others in private fields behind
 * accessors. Most String getters pass the stored value through ProveUtil.isTextEmpty and return ""
 * when it reports empty, so screens can show them without a null check. The data field holds
 * another instance of this same type, so one class models both a wrapper and the product inside
 * it.
 */
package com.evnetix.cailgou.a_new.bean;

import com.evnetix.cailgou.entity.home.CommodityImgEntity;
import com.nortalin.sdk.util.ProveUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class CommodityBean implements Serializable {

    /**
     * Public, so it is read and written both directly and through getIsSelected/setIsSelected; it
     * reads as 0 until set.
     */
    public int isSelected;
    public CommodityBean data;

    private String id;
    private String name;
    private String subtitle;
    private double num;

    public int getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(int isSelected) {
        this.isSelected = isSelected;
    }

    private String code;
    private String productId;
    private String primeImageUrl;
    public String price;
    private String specif;
    private String productUnit;
    private String sellingPrice;
    private double saleNum;
    public String issekill;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    /**
     * The numeric quantities here are primitive doubles, so an absent value reads as 0.0 rather
     * than null.
     */
    private double minimum;
    private double storageQty;
    private String partnerMarketPrice;
    private int activityType;//3采购价格 2秒杀价格1活动价格 不传优惠价格
    private ArrayList<CommodityImgEntity> productImages;
    public String partnerId;
    private int sourceChannel;    //80 b2b商品
    private String shelfTime; // null证明时门店商品
    private boolean integral;

    public boolean isIntegral() {
        return integral;
    }

    public void setIntegral(boolean integral) {
        this.integral = integral;
    }

    public double getStorageQty() {
        return storageQty;
    }

    public void setStorageQty(double storageQty) {
        this.storageQty = storageQty;
    }

    /**
     * Returns "" in place of the stored code when ProveUtil.isTextEmpty reports it empty; the
     * field itself keeps whatever setCode stored.
     */
    public String getCode() {
        return ProveUtil.isTextEmpty(code) ? "" : code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getFavorite() {
        return favorite;
    }

    public void setFavorite(int favorite) {
        this.favorite = favorite;
    }

    /**
     * This is a primitive int, so a product that was never given a value reads as 0 through
     * getFavorite.
     */
    private int favorite;//是不是收藏

    /**
     * productUnit, sellingPrice, primeImageUrl and specif have empty-safe getters but no setters
     * in this class, so no method lets code outside it assign them.
     */
    public String getProductUnit() {
        return ProveUtil.isTextEmpty(productUnit) ? "" : productUnit;
    }

    public String getId() {
        return ProveUtil.isTextEmpty(id) ? "" : id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSellingPrice() {
        return ProveUtil.isTextEmpty(sellingPrice) ? "" : sellingPrice;
    }

    public String getPrimeImageUrl() {
        return ProveUtil.isTextEmpty(primeImageUrl) ? "" : primeImageUrl;
    }

    public String getSpecif() {
        return ProveUtil.isTextEmpty(specif) ? "" : specif;
    }

    public String getName() {
        return ProveUtil.isTextEmpty(name) ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSubtitle() {
        return ProveUtil.isTextEmpty(subtitle) ? "" : subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public double getNum() {
        return num;
    }

    public void setNum(double num) {
        this.num = num;
    }

    /**
     * The remaining public fields have no accessors and no empty check, so readers see null for
     * any String that was never assigned.
     */
    public String partnerProductId;
    public String number;
    public String commodityPrice;
    /**
     * 订单详情
     */
    public String orderId;
    public double quantity;
    public String productName;
    public String partnerName;
    public String feature;
    public String description;
    public long createTime;

}
