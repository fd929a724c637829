/*
 * Holds the merchant profile reply: data wraps the shop's name and image key, the contact person
 * and phone, and the address split into province, city, district and a free-text detail line. All
 * eight fields are strings set and read through plain accessors, with no parsing, checking or
 * formatting here.
 */
package com.evnetix.cailgou.bean;

import java.io.Serializable;

/**
 * Profile of the logged-in merchant; mchImage is an image key for AppConfig.QiUrl.
 */
public class MchInfoean implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        private String mchName;
        /**
         * Stored as received; any joining with AppConfig.QiUrl happens outside this bean.
         */
        private String mchImage;
        private String mchContactName;
        /**
         * A string, so leading zeros and any prefix survive exactly as sent.
         */
        private String mchContactMobile;
        /**
         * The four address parts are separate fields, so a one-line address has to be joined by
         * the reader, for example province + city + district + mchAddressDetail.
         */
        private String province;
        private String city;
        private String district;
        private String mchAddressDetail;

        public String getMchName() {
            return mchName;
        }

        public void setMchName(String mchName) {
            this.mchName = mchName;
        }

        public String getMchImage() {
            return mchImage;
        }

        public void setMchImage(String mchImage) {
            this.mchImage = mchImage;
        }

        public String getMchContactName() {
            return mchContactName;
        }

        public void setMchContactName(String mchContactName) {
            this.mchContactName = mchContactName;
        }

        public String getMchContactMobile() {
            return mchContactMobile;
        }

        public void setMchContactMobile(String mchContactMobile) {
            this.mchContactMobile = mchContactMobile;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getDistrict() {
            return district;
        }

        public void setDistrict(String district) {
            this.district = district;
        }

        public String getMchAddressDetail() {
            return mchAddressDetail;
        }

        public void setMchAddressDetail(String mchAddressDetail) {
            this.mchAddressDetail = mchAddressDetail;
        }
    }
}
