/*
 * Holds a product name and its unit price as text. fromJson reads them from a server object, and
 * the Parcel constructor reads the two strings in the order writeToParcel writes them.
 */
package com.welsaro.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * 购买记录中的产品
 */
public class BuyProductVo implements Parcelable {

	private String productName;	//产品名称
	private String price;	//单价

	public BuyProductVo() {
	}

	BuyProductVo(Parcel in) {
		this.productName = in.readString();
		this.price = in.readString();
	}

	/**
	 * A null object leaves both fields unchanged; a missing key gives empty text.
	 */
	public void fromJson(JSONObject json) {
		if (json != null) {
			this.productName = json.optString("productName");
			this.price = json.optString("price");
		}
	}

	public String getProductName() {
		return productName;
	}

	public String getPrice() {
		return price;
	}

	public static final Parcelable.Creator<BuyProductVo> CREATOR = new BuyProductVoCreator();

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(productName);
		dest.writeString(price);
	}
}
