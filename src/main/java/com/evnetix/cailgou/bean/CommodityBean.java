/*
 * Commodity row that xUtils stores in the Merchant_Commodity table, keyed by partnerProductId.
 * Only fields marked @Column are persisted; the coupon list, child list, cart count and similar
 * fields live only in memory. Many fields redeclare CommodityEntity fields of the same name and
 * hide them. The overridden accessors read and write these subclass copies, so they return the raw
 * value and skip the parent's fallback to "" for empty text.
 */
package com.evnetix.cailgou.bean;

import java.util.ArrayList;
import java.util.List;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "Merchant_Commodity")
public class CommodityBean extends CommodityEntity {
    public int ifHasFalse;
    public String userCouponId;
    @Column(name = "partnerId")
    public String partnerId;
    @Column(name = "partnerName")
    public String partnerName;
    /**
     * Declared double here, which hides the String number field in CommodityEntity; it is not
     * persisted.
     */
    public double number;
    @Column(name = "id")
    public String id;
    @Column(name = "name")
    public String name;
    @Column(name = "code")
    public String code;
    @Column(name = "specif")
    public String specif;

    /**
     * Primary key that the caller supplies (autoGen = false), so each row must be given a distinct
     * partnerProductId before it is saved.
     */
    @Column(name = "partnerProductId", isId = true, autoGen = false)
    public String partnerProductId;
    @Column(name = "issekill")
    public String issekill;
    @Column(name = "overdue")
    public String overdue;
    public List<CommodityBean> commodityChildList = new ArrayList<>();

    @Column(name = "productUnit")
    public String productUnit;
    @Column(name = "storageQty")
    public double storageQty;

    @Column(name = "isSelected")
    public int isSelected;
    @Column(name = "quantity")
    public double quantity;
    /**
     * Defaults to 1, while the hidden CommodityEntity field defaults to 0; getMinimum below
     * returns this copy.
     */
    @Column(name = "minimum")
    public double minimum = 1;
    @Column(name = "limitNum")
    public double limitNum;
    @Column(name = "enablePurchaseNum")
    public double enablePurchaseNum;
    /**
     * Boxed Integer, so it can be null, unlike the int discountType it hides in the parent.
     */
    public Integer discountType;
    @Column(name = "partnerMarketPrice")
    public String partnerMarketPrice;
    @Column(name = "sellingPrice")
    public String sellingPrice;
    @Column(name = "primeImageUrl")
    public String primeImageUrl;
    @Column(name = "limitType")
    public int limitType;
    @Column(name = "commodityId")
    public String commodityId;
    @Column(name = "isFullCutActivity")
    public boolean isFullCutActivity;
    public int cashDiscountId;
    @Column(name = "isIntegralActivity")
    public boolean isIntegralActivity;
    public String productId;
    @Column(name = "limitStatus")
    public int limitStatus;
    /**
     * Lower-case field kept apart from CommodityEntity's private Specifications, which is what the
     * inherited getSpecifications reads.
     */
    public String specifications;
    /**
     * Persisted column kept apart from CommodityEntity's private sourceChannel. The inherited
     * getSourceChannel and setSourceChannel act on that parent field, not on this column.
     */
    @Column(name = "sourceChannel")
    public int sourceChannel;
    @Column(name = "isCouponActivity")
    public boolean isCouponActivity;
    public String subtitle;
    public List<CouponBean> discountApproachList = new ArrayList<>();
    public String proportion;
    public String cartNum;
    public double num;

    public int getCashDiscountId() {
        return cashDiscountId;
    }

    public void setCashDiscountId(int cashDiscountId) {
        this.cashDiscountId = cashDiscountId;
    }

    /**
     * Reads this class's code field directly, so it returns null when nothing was set, where
     * CommodityEntity.getCode would return "".
     */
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

    /**
     * Acts on the subclass copy of isSelected, which is the one persisted as a column; the public
     * parent field of the same name is left untouched.
     */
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

    /**
     * Not an override, since CommodityEntity has no quantity accessor; it reads the column-backed
     * quantity that hides the parent's public field.
     */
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
