/*
 * Product line item that extends the home CommodityEntity and is also an xUtils row in the
 * Merchant_Commodity table. Only fields marked @Column are stored. partnerProductId is the primary
 * key and is not generated, so the caller must set it before saving. Fields without @Column, such
 * as number, num, productId, cashDiscountId and the two lists, live only in memory. Most getters
 * and setters override the parent's and read and write this class's own fields.
 */
package com.evnetix.cailgou.entity;

import com.evnetix.cailgou.entity.home.CommodityEntity;

import java.util.ArrayList;
import java.util.List;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "Merchant_Commodity")
public class CommodityBean extends CommodityEntity {

    public double number;

    public double num;

    public String specifications;

    public String proportion;

    public String cartNum;

    public String userCouponId;

    public int ifHasFalse;

    public String subtitle;

    /**
     * Starts as an empty list rather than null, so callers can iterate or add at once unless
     * something later assigns null.
     */
    public List<CommodityBean> commodityChildList = new ArrayList<>();

    public List<CouponBean> discountApproachList = new ArrayList<>();

    /**
     * The limit, quantity and stock amounts here are doubles, so fractional values such as 0.5 can
     * be stored.
     */
    @Column(name = "limitType")
    public int limitType;

    @Column(name = "limitNum")
    public double limitNum;

    @Column(name = "limitStatus")
    public int limitStatus;

    @Column(name = "partnerId")
    public String partnerId;

    @Column(name = "partnerName")
    public String partnerName;

    @Column(name = "commodityId")
    public String commodityId;

    /**
     * Stored as an int rather than a boolean, and getIsSelected returns the raw value.
     */
    @Column(name = "isSelected")
    public int isSelected;

    @Column(name = "name")
    public String name;

    @Column(name = "specif")
    public String specif;

    @Column(name = "enablePurchaseNum")
    public double enablePurchaseNum;

    @Column(name = "primeImageUrl")
    public String primeImageUrl;

    @Column(name = "productUnit")
    public String productUnit;

    @Column(name = "sellingPrice")
    public String sellingPrice;

    @Column(name = "quantity")
    public double quantity;

    @Column(name = "isCouponActivity")
    public boolean isCouponActivity;

    @Column(name = "isFullCutActivity")
    public boolean isFullCutActivity;

    @Column(name = "isIntegralActivity")
    public boolean isIntegralActivity;

    /**
     * Primary key with autoGen false, so xUtils assigns no value. Each row has to carry its own
     * partnerProductId.
     */
    @Column(autoGen = false, isId = true, name = "partnerProductId")
    public String partnerProductId;

    @Column(name = "issekill")
    public String issekill;

    @Column(name = "overdue")
    public String overdue;

    @Column(name = "sourceChannel")
    public int sourceChannel;

    public String productId;

    /**
     * Defaults to 1 for new objects. A value read from the table or set through setMinimum
     * replaces it.
     */
    @Column(name = "minimum")
    public double minimum = 1;

    @Column(name = "id")
    public String id;

    @Column(name = "code")
    public String code;

    /**
     * Boxed Integer, so it can be null when not supplied. The int cashDiscountId below defaults to
     * 0 instead.
     */
    public Integer discountType;

    public int cashDiscountId;

    @Column(name = "partnerMarketPrice")
    public String partnerMarketPrice;

    @Column(name = "storageQty")
    public double storageQty;

    public int getCashDiscountId() {
        return cashDiscountId;
    }

    public void setCashDiscountId(int cashDiscountId) {
        this.cashDiscountId = cashDiscountId;
    }

    @Override
    public String getCode() {
        return code;
    }

    @Override
    public void setCode(String code) {
        this.code = code;
    }

    public String getCommodityId() {
        return commodityId;
    }

    public void setCommodityId(String commodityId) {
        this.commodityId = commodityId;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    public int getIfHasFalse() {
        return ifHasFalse;
    }

    public void setIfHasFalse(int ifHasFalse) {
        this.ifHasFalse = ifHasFalse;
    }

    @Override
    public int getIsSelected() {
        return isSelected;
    }

    @Override
    public void setIsSelected(int isSelected) {
        this.isSelected = isSelected;
    }

    @Override
    public double getMinimum() {
        return minimum;
    }

    @Override
    public void setMinimum(double minimum) {
        this.minimum = minimum;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getPartnerMarketPrice() {
        return partnerMarketPrice;
    }

    @Override
    public void setPartnerMarketPrice(String partnerMarketPrice) {
        this.partnerMarketPrice = partnerMarketPrice;
    }

    @Override
    public String getPrimeImageUrl() {
        return primeImageUrl;
    }

    @Override
    public void setPrimeImageUrl(String primeImageUrl) {
        this.primeImageUrl = primeImageUrl;
    }

    @Override
    public String getProductUnit() {
        return productUnit;
    }

    @Override
    public void setProductUnit(String productUnit) {
        this.productUnit = productUnit;
    }

    public double getQuantity() {
        return quantity;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }

    @Override
    public String getSellingPrice() {
        return sellingPrice;
    }

    @Override
    public void setSellingPrice(String sellingPrice) {
        this.sellingPrice = sellingPrice;
    }

    @Override
    public String getSpecif() {
        return specif;
    }

    @Override
    public void setSpecif(String specif) {
        this.specif = specif;
    }

    @Override
    public double getStorageQty() {
        return storageQty;
    }

    @Override
    public void setStorageQty(double storageQty) {
        this.storageQty = storageQty;
    }

    @Override
    public String getSubtitle() {
        return subtitle;
    }

    @Override
    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }
}
