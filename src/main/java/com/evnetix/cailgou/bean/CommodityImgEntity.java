/*
 * Product image record that can pass between Android components as a Parcelable. writeToParcel
 * writes id, imageUrl, partnerId and productId, and the Parcel constructor reads them back in that
 * same order. The text getters return "" for values that ProveUtil.isTextEmpty judges empty.
 */
package com.evnetix.cailgou.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evnetix.cailgou.utils.ProveUtil;

public class CommodityImgEntity implements Parcelable {
	private String id;
	private String imageUrl;
	private String partnerId;
	private long productId;


	public CommodityImgEntity() {
		super();
	}

	public String getId() {
		return ProveUtil.isTextEmpty(id) ? "" : id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getImageUrl() {
		return ProveUtil.isTextEmpty(imageUrl) ? "" : imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getPartnerId() {
		return ProveUtil.isTextEmpty(partnerId) ? "" : partnerId;
	}

	public void setPartnerId(String partnerId) {
		this.partnerId = partnerId;
	}

	public long getProductId() {
		return productId;
	}

	public void setProductId(long productId) {
		this.productId = productId;
	}

	@Override
	public int describeContents() {
		// 0 declares that the written fields include no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.id);
		dest.writeString(this.imageUrl);
		dest.writeString(this.partnerId);
		dest.writeLong(this.productId);
	}

	/**
	 * Reads three strings and then a long, in exactly the order writeToParcel writes them.
	 * Changing one side alone would swap the strings or misread productId.
	 */
	protected CommodityImgEntity(Parcel in) {
		this.id = in.readString();
		this.imageUrl = in.readString();
		this.partnerId = in.readString();
		this.productId = in.readLong();
	}

	/**
	 * Android uses this factory to rebuild single instances and arrays of this type from a Parcel.
	 */
	public static final Parcelable.Creator<CommodityImgEntity> CREATOR = new Parcelable.Creator<CommodityImgEntity>() {
		@Override
		public CommodityImgEntity createFromParcel(Parcel source) {
			return new CommodityImgEntity(source);
		}

		@Override
		public CommodityImgEntity[] newArray(int size) {
			return new CommodityImgEntity[size];
		}
	};
}
