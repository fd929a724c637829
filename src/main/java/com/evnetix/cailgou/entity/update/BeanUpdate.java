/*
 * Holds an update URL and version string as a Parcelable. Both getters return an empty string
 * instead of null or empty. writeToParcel and the Parcel constructor must handle the two strings
 * in the same order.
 */
package com.evnetix.cailgou.entity.update;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class BeanUpdate  implements Parcelable {

    private String updateurl;
    private String updateversion;

    public BeanUpdate() {
    }

    public String getUpdateversion() {
        // A null field and an empty field both come back as "", so callers never receive null.
        return TextUtils.isEmpty(updateversion)? "" : updateversion;
    }

    public void setUpdateversion(String updateversion) {
        this.updateversion = updateversion;
    }

    public String getUpdateurl() {
        return TextUtils.isEmpty(updateurl)? "" : updateurl;

    }

    public void setUpdateurl(String updateurl) {
        this.updateurl = updateurl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The URL is written before the version, and the Parcel constructor reads them back in
        // that order. Reordering one side alone would swap the two values.
        dest.writeString(this.updateurl);
        dest.writeString(this.updateversion);
    }

    public BeanUpdate(Parcel in) {
        this.updateurl = in.readString();
        this.updateversion = in.readString();
    }

    public static final Parcelable.Creator<BeanUpdate> CREATOR = new Parcelable.Creator<BeanUpdate>() {
        @Override
        public BeanUpdate createFromParcel(Parcel source) {
            return new BeanUpdate(source);
        }

        @Override
        public BeanUpdate[] newArray(int size) {
            return new BeanUpdate[size];
        }
    };
}
