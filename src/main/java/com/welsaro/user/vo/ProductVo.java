/*
 * Product read from JSON by fromJson and parcelled as int, string, double. getName and getPrice
 * return the same fields as getProductName and getCost.
 */
package com.welsaro.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * 单次购买的产品(服务)
 */
public class ProductVo implements Parcelable {

	private int productId;	//产品id
	private String productName;	//名称
	private double cost;	//价格

	public ProductVo() {
	}

	ProductVo(Parcel in) {
		this.productId = in.readInt();
		this.productName = in.readString();
		this.cost = in.readDouble();
	}

	public void fromJson(JSONObject json) {
		if (json != null) {
			this.productId = json.optInt("productId");
			this.productName = json.optString("productName");
			// optDouble returns NaN, not 0, when cost is missing or not a number, so code that
			// formats the price will see NaN.
			this.cost = json.optDouble("cost");
		}
	}

	public int getProductId() {
		return productId;
	}

	public String getProductName() {
		return productName;
	}

	public String getName() {
		return productName;
	}

	public double getCost() {
		return cost;
	}

	public double getPrice() {
		return cost;
	}

	public static final Parcelable.Creator<ProductVo> CREATOR = new ProductVoCreator();

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(productId);
		dest.writeString(productName);
		// The double goes last, matching readDouble at the end of the Parcel constructor.
		dest.writeDouble(cost);
	}
}
