/*
 * Carries one product offer (id, price, name, device status) with its list of ProductComboVo
 * entries, filled from a JSON object by fromJson or rebuilt from a Parcel. A null json leaves
 * every field as it was. writeToParcel and the Parcel constructor must keep the same field order,
 * since values are read back purely by position.
 */
package com.welsaro.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductComboListVo implements Parcelable{
	
	 private int productId;	//产品id
	 private double cost;		//价格
	 private String productName;	//名称
	 private String deviceStatus;
	 private List<ProductComboVo> productDetailList;		//组合套餐参数列表
	 
	 public ProductComboListVo() {
	}
	 
	/**
	 * Reads in writeToParcel's order: int, double, two strings, then the list, whose
	 * ProductComboVo entries are recreated with that class's loader.
	 */
	ProductComboListVo(Parcel in) {
		this.productId = in.readInt();
		this.cost = in.readDouble();
		this.productName = in.readString();
		this.deviceStatus = in.readString();
		this.productDetailList = in.readArrayList(ProductComboVo.class.getClassLoader());
	}

	public int getProductId() {
		return productId;
	}
	
	public void fromJson(JSONObject json) {

		if (json != null) {
			this.productId = json.optInt("productId");
			// A missing or non-numeric cost becomes NaN, not 0, because optDouble falls back to
			// NaN.
			this.cost = json.optDouble("cost");
			this.productName = json.optString("productName");
			this.deviceStatus = json.optString("deviceStatus");
			// After parsing, productDetailList is never null: a missing or empty array leaves it
			// empty, and a non-object element passes null to ProductComboVo.fromJson.
			JSONArray array = json.optJSONArray("productDetailList");
			List<ProductComboVo> products = new ArrayList<ProductComboVo>();
			if(array != null && array.length() > 0){
					for(int i = 0; i < array.length(); i ++){
						ProductComboVo vo = new ProductComboVo();
						vo.fromJson(array.optJSONObject(i));
						products.add(vo);
					}
			}
			this.productDetailList = products;
		}

	}

	public double getCost() {
		return cost;
	}

	public String getProductName() {
		return productName;
	}

	public List<ProductComboVo> getProductDetailList() {
		return productDetailList;
	}
	 
	@Override
	public int describeContents() {
		return 0;
	}

	public String getDeviceStatus() {
		return deviceStatus;
	}
	
	public static final Parcelable.Creator<ProductComboListVo> CREATOR = new ProductComboListVoCreator();

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(productId);
		dest.writeDouble(cost);
		dest.writeString(productName);
		dest.writeString(deviceStatus);
		dest.writeList(productDetailList);
	}
	 

}
