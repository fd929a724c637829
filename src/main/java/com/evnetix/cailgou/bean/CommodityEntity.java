/*
 * Serializable product model shared by list, cart, order and return data. Most text getters return
 * "" in place of a value that ProveUtil.isTextEmpty judges empty and the stored value otherwise.
 * Numeric getters return the raw field, which is 0 when unset. Several lists nest this same type,
 * so one instance can carry a partner's products or child items. CommodityBean extends this class
 * and hides many of these fields with its own copies.
 */
package com.evnetix.cailgou.bean;

import com.evnetix.cailgou.utils.ProveUtil;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class CommodityEntity implements Serializable {
    private int activityType;
    private String shelfTime;
    public double activityQty;
    public double enablePurchaseNum;
    public long createTime;
    public String note;
    public String number;
    public String description;
    public String partnerName;
    public int discountType;
    private double minimum;

    public String secDes;
    public String price;
    public String feature;

    public String productName;
    public double qtyNumLimit;
    private int sourceChannel;
    public double qtysurplus;
    public String proportion;
    private String productId;
    private String subtitle;
    private String name;
    private String productUnit;
    private String specif;
    private String sellingPrice;
    public String partnerId;
    public String partnerProductId;
    public String userCouponId;
    /**
     * Nested product lists of this same type; they stay null until something assigns them.
     */
    public List<CommodityEntity> partnerProduct;
    public List<CommodityEntity> data_overdue;
    public List<CommodityEntity> data;
    public String firstProductQty;
    private boolean integral;
    public double quantity;
    private double qty;
    private String id;
    public String returnType;
    public String returnOrderEventId;
    public String orderId;
    public double soldNum;
    private int favorite;
    public int isSelected;
    private String code;
    private double saleNum;
    public String issekill;
    /**
     * Held as BigDecimal, unlike the other price fields, which are Strings.
     */
    public BigDecimal activityPrice;
    public String totalNum;
    public String orderReturnProcStatus;
    public int partnerIntegral;
    public double limitNum;
    public String orderReturnNum;
    private double storageQty;
    /**
     * Starts as an empty list, unlike the nested lists above, which start null.
     */
    public List<CouponBean> discountApproachList = new ArrayList<>();
    public String cartNum;
    private double num;
    /**
     * Private, capitalised field that only getSpecifications and setSpecifications touch in this
     * class.
     */
    private String Specifications;
    public String overdue;
    public String commodityPrice;
    public int limitStatus;
    public int limitType;
    public boolean isFullCutActivity;
    public boolean isCouponActivity;
    public boolean isIntegralActivity;

    public String primeImageUrl;
    /**
     * May stay null; getProductImages hides that from callers.
     */
    private ArrayList<CommodityImgEntity> productImages;
    private String partnerMarketPrice;
    public List<CommodityEntity> commodityChildList = new ArrayList<>();

    public int getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(int isSelected) {
        this.isSelected = isSelected;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    /**
     * Reads the private qty, a separate value from the public quantity field.
     */
    public double getQty() {
        return qty;
    }

    public void setQty(double qty) {
        this.qty = qty;
    }

    public String getSpecifications() {
        return Specifications;
    }

    public void setSpecifications(String specifications) {
        Specifications = specifications;
    }

    public boolean isIntegral() {
        return integral;
    }

    public void setIntegral(boolean integral) {
        this.integral = integral;
    }

    public int getSourceChannel() {
        return sourceChannel;
    }

    public void setSourceChannel(int sourceChannel) {
        this.sourceChannel = sourceChannel;
    }

    /**
     * A new empty list is returned when none was set, and it is not stored. Items added to that
     * returned list are lost unless the list is passed to setProductImages.
     */
    public ArrayList<CommodityImgEntity> getProductImages() {
        return productImages==null?new ArrayList<CommodityImgEntity>():productImages;
    }

    public void setProductImages(ArrayList<CommodityImgEntity> productImages) {
        this.productImages = productImages;
    }

    /**
     * Returns 0 when never set. CommodityBean overrides this with its own field, which starts at
     * 1.
     */
    public double getMinimum() {
        return minimum;
    }

    public void setMinimum(double minimum) {
        this.minimum = minimum;
    }

    /**
     * Same pattern as the other text getters: a value that ProveUtil.isTextEmpty judges empty
     * comes back as "", any other value comes back unchanged.
     */
    public String getPartnerMarketPrice() {
        return ProveUtil.isTextEmpty(partnerMarketPrice) ? "" : partnerMarketPrice;
    }

    public void setPartnerMarketPrice(String partnerMarketPrice) {
        this.partnerMarketPrice = partnerMarketPrice;
    }

    public double getStorageQty() {
        return storageQty;
    }

    public void setStorageQty(double storageQty) {
        this.storageQty = storageQty;
    }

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

    public String getProductUnit() {
        return ProveUtil.isTextEmpty(productUnit) ? "" : productUnit;
    }

    public void setProductUnit(String productUnit) {
        this.productUnit = productUnit;
    }

    public double getSaleNum() {
        return saleNum;
    }

    public void setSaleNum(double saleNum) {
        this.saleNum = saleNum;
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

    public void setSellingPrice(String sellingPrice) {
        this.sellingPrice = sellingPrice;
    }

    public String getPrimeImageUrl() {
        return ProveUtil.isTextEmpty(primeImageUrl) ? "" : primeImageUrl;
    }

    public void setPrimeImageUrl(String primeImageUrl) {
        this.primeImageUrl = primeImageUrl;
    }

    public String getSpecif() {
        return ProveUtil.isTextEmpty(specif) ? "" : specif;
    }

    public void setSpecif(String specif) {
        this.specif = specif;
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

    /**
     * Private int with no fallback, so an unset activity type reads as 0.
     */
    public int getActivityType() {
        return activityType;
    }

    public void setActivityType(int activityType) {
        this.activityType = activityType;
    }

    public String getShelfTime() {
        return ProveUtil.isTextEmpty(shelfTime) ? "" : shelfTime;
    }

    public void setShelfTime(String shelfTime) {
        this.shelfTime = shelfTime;
    }

    /**
     * CommodityBean declares its own public num but does not override this, so on a CommodityBean
     * this still returns the parent's private num.
     */
    public double getNum() {
        return num;
    }

    public void setNum(double num) {
        this.num = num;
    }
}
