/*
 * Carries one image URL through Parcelable so a list of beans can travel in an Intent extra. The
 * single field is written by writeToParcel and read back by the Parcel constructor.
 */
package com.nortalin.sdk.photoview;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One picture of the zoom viewer (a list of them goes to it as the "list" extra).
 */
public class PhotoViewBean implements Parcelable {

    private String imagesUrl;

    public PhotoViewBean() {
    }

    protected PhotoViewBean(Parcel in) {
        // Reads must match writes in order and type; any new field has to be added at the same
        // position in both places.
        imagesUrl = in.readString();
    }

    public String getImagesUrl() {
        return imagesUrl;
    }

    public void setImagesUrl(String imagesUrl) {
        this.imagesUrl = imagesUrl;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imagesUrl);
    }

    @Override
    public int describeContents() {
        // No file descriptors are carried, so there are no special contents to flag.
        return 0;
    }

    public static final Creator<PhotoViewBean> CREATOR = new Creator<PhotoViewBean>() {
        @Override
        public PhotoViewBean createFromParcel(Parcel in) {
            return new PhotoViewBean(in);
        }

        @Override
        public PhotoViewBean[] newArray(int size) {
            return new PhotoViewBean[size];
        }
    };
}
