/*
 * Carries one delivery address between screens as a Parcelable, built either through the setters
 * or from a Parcel. Parceling writes the eight strings and then the two int flags in one fixed
 * order, and the Parcel constructor, reached through CREATOR, reads them back in that same order.
 */
package com.evnetix.cailgou.entity.personal;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Function: 收货地址（地址列表的一项，也作为 "addressData" 传给编辑页）
 */
public class AddressEntity implements Parcelable {
    private String id;
    private String name;
    private String phone;
    private String provience;
    private String city;
    private String region;
    /** 详细地址（省市区之后的部分） */
    private String addressDetail;
    /** 完整地址（省市区未分开保存时显示） */
    private String addressDetails;
    /** 1 为默认地址 */
    private int defaultState;
    /** 1 为当前选中（订单地址列表） */
    private int isSelected;

    /**
     * An empty address for code that fills it through the setters.
     */
    public AddressEntity() {
    }

    /**
     * Reads must follow writeToParcel field for field: one read out of order shifts every later
     * value, and reading a string where an int was written gives wrong values for the rest of the
     * object.
     */
    protected AddressEntity(Parcel in) {
        id = in.readString();
        name = in.readString();
        phone = in.readString();
        provience = in.readString();
        city = in.readString();
        region = in.readString();
        addressDetail = in.readString();
        addressDetails = in.readString();
        // The two flags are 0 when never set, which reads as neither default nor selected.
        defaultState = in.readInt();
        isSelected = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A field added later must go here and in the Parcel constructor at the same position;
        // null strings come back as null.
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(phone);
        dest.writeString(provience);
        dest.writeString(city);
        dest.writeString(region);
        dest.writeString(addressDetail);
        dest.writeString(addressDetails);
        dest.writeInt(defaultState);
        dest.writeInt(isSelected);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this static field by name to rebuild the object from a Parcel; newArray
     * supplies typed arrays.
     */
    public static final Creator<AddressEntity> CREATOR = new Creator<AddressEntity>() {
        @Override
        public AddressEntity createFromParcel(Parcel in) {
            return new AddressEntity(in);
        }

        @Override
        public AddressEntity[] newArray(int size) {
            return new AddressEntity[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getProvience() {
        return provience;
    }

    public void setProvience(String provience) {
        this.provience = provience;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getAddressDetail() {
        return addressDetail;
    }

    public void setAddressDetail(String addressDetail) {
        this.addressDetail = addressDetail;
    }

    public String getAddressDetails() {
        return addressDetails;
    }

    public void setAddressDetails(String addressDetails) {
        this.addressDetails = addressDetails;
    }

    public int getDefaultState() {
        return defaultState;
    }

    public void setDefaultState(int defaultState) {
        this.defaultState = defaultState;
    }

    public int getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(int isSelected) {
        this.isSelected = isSelected;
    }
}
