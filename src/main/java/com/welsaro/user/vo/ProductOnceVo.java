/*
 * Product bought once, with id, name and price, moved between components only as a Parcelable. It
 * has no getters and no JSON parsing, and its Parcel form is int, string, double in that order.
 */
package com.welsaro.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 单次购买的产品
 */
public class ProductOnceVo implements Parcelable {

	private int productId;	//产品id
	private String productName;	//名称
	private double cost;	//价格

	public ProductOnceVo() {
	}

	ProductOnceVo(Parcel in) {
		this.productId = in.readInt();
		this.productName = in.readString();
		this.cost = in.readDouble();
	}

	public static final Parcelable.Creator<ProductOnceVo> CREATOR = new ProductOnceVoCreator();

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(productId);
		dest.writeString(productName);
		dest.writeDouble(cost);
	}
}
