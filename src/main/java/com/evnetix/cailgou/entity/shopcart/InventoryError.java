/*
 * Records one product whose stock fell short: its id and the quantity left. It is the element type
 * of ConfirmEntity.data and can be passed between components as a Parcelable or as a Serializable.
 */
package com.evnetix.cailgou.entity.shopcart;

import android.os.Parcel;
import android.os.Parcelable;

import com.evnetix.cailgou.utils.ProveUtil;

import java.io.Serializable;

/**
 * Function: 库存不足
 */
public class InventoryError implements Parcelable, Serializable {
    private String productId;//商品
    /**
     * A double, so fractional stock quantities survive the parcel round trip unchanged.
     */
    private double storageQty;//库存

    public String getProductId() {
        return ProveUtil.isTextEmpty(productId) ? "" : productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public double getStorageQty() {
        return storageQty;
    }

    public void setStorageQty(double storageQty) {
        this.storageQty = storageQty;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written string first, then double; the Parcel constructor must read them back in that
        // same order, or storageQty would be read from the wrong bytes.
        dest.writeString(this.productId);
        dest.writeDouble(this.storageQty);
    }

    public InventoryError() {
    }

    protected InventoryError(Parcel in) {
        this.productId = in.readString();
        this.storageQty = in.readDouble();
    }

    public static final Creator<InventoryError> CREATOR = new Creator<InventoryError>() {
        @Override
        public InventoryError createFromParcel(Parcel source) {
            return new InventoryError(source);
        }

        @Override
        public InventoryError[] newArray(int size) {
            return new InventoryError[size];
        }
    };
}
