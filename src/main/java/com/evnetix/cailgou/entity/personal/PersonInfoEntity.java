/*
 * Describes one user's profile: paramsJson fills it from JSON with fastjson, and the Parcelable
 * members let the same object be passed between Android components. writeToParcel and the Parcel
 * constructor must stay in lockstep, and CREATOR is the hook Android calls to rebuild an instance
 * from a parcel. Only getBalance alters what it returns; every other getter gives back the stored
 * value, null included.
 */
package com.evnetix.cailgou.entity.personal;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.evnetix.cailgou.bean.BaseEntityHttpResult;

/**
 * 用户信息
 */
public class PersonInfoEntity extends BaseEntityHttpResult  implements Parcelable {
    /**
     * All twelve fields are strings, the balance included, so any arithmetic on it needs parsing
     * by the caller; fastjson maps each JSON key onto the setter with the matching property name.
     */
    private String balance,//余额
            contactEmail,//邮件
            yjfUserId,//翼支付id
            id,//用户id
            zfbUserId,//支付宝id
            partnerId,//合伙人id
            contactPosition,//职务
            image,//头像
            contactMobile,//手机号
            name,//姓名
            contactName,//昵称
            addressDetails;//服务地址

    public String getBalance() {
        // Substitutes "0" when the stored value is null or empty, so a profile without a balance
        // shows zero; the field itself, and the parcel written from it, keep the raw null.
        return TextUtils.isEmpty(balance) ? "0" : balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getContactEmail() {
        return contactEmail;
    }

    public void setContactEmail(String contactEmail) {
        this.contactEmail = contactEmail;
    }

    public String getYjfUserId() {
        return yjfUserId;
    }

    public void setYjfUserId(String yjfUserId) {
        this.yjfUserId = yjfUserId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getZfbUserId() {
        return zfbUserId;
    }

    public void setZfbUserId(String zfbUserId) {
        this.zfbUserId = zfbUserId;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public String getContactPosition() {
        return contactPosition;
    }

    public void setContactPosition(String contactPosition) {
        this.contactPosition = contactPosition;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getAddressDetails() {
        return addressDetails;
    }

    public void setAddressDetails(String addressDetails) {
        this.addressDetails = addressDetails;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getContactMobile() {
        return contactMobile;
    }

    public void setContactMobile(String contactMobile) {
        this.contactMobile = contactMobile;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
    /**
     * 将json字符转换成Entity对象
     */
    public static PersonInfoEntity paramsJson(String json) throws JSONException {
        // Returns a new instance built by fastjson; a JSONException thrown on malformed input
        // propagates to the caller.
        return JSONObject.parseObject(json, PersonInfoEntity.class);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor field for field;
        // reordering either side shifts every later field. All twelve fields, balance included,
        // go into the parcel.
        dest.writeString(this.contactEmail);
        dest.writeString(this.yjfUserId);
        dest.writeString(this.id);
        dest.writeString(this.zfbUserId);
        dest.writeString(this.partnerId);
        dest.writeString(this.contactPosition);
        dest.writeString(this.image);
        dest.writeString(this.contactMobile);
        dest.writeString(this.name);
        dest.writeString(this.contactName);
        dest.writeString(this.addressDetails);
        dest.writeString(this.balance);
    }
    /**
     * Gives fastjson and other callers a way to create an empty instance before the setters fill
     * it.
     */
    public PersonInfoEntity() {
    }

    /**
     * Reads the twelve strings back in exactly the order writeToParcel wrote them, contactEmail
     * first and balance last; a value written as null is read back as null.
     */
    protected PersonInfoEntity(Parcel in) {
        this.contactEmail = in.readString();
        this.yjfUserId = in.readString();
        this.id = in.readString();
        this.zfbUserId = in.readString();
        this.partnerId = in.readString();
        this.contactPosition = in.readString();
        this.image = in.readString();
        this.contactMobile = in.readString();
        this.name = in.readString();
        this.contactName = in.readString();
        this.addressDetails = in.readString();
        this.balance = in.readString();
    }

    /**
     * Android looks up this static field by name to recreate instances; createFromParcel delegates
     * to the protected constructor and newArray sizes typed arrays.
     */
    public static final Creator<PersonInfoEntity> CREATOR = new Creator<PersonInfoEntity>() {
        @Override
        public PersonInfoEntity createFromParcel(Parcel source) {
            return new PersonInfoEntity(source);
        }

        @Override
        public PersonInfoEntity[] newArray(int size) {
            return new PersonInfoEntity[size];
        }
    };
}
