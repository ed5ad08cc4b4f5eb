/*
 * One item of a service package, with the same four fields and wire order as OrderDetailsItemVo.
 * fromJson fills it: a null object is ignored, and absent keys give empty strings or a count of 0.
 * The Parcel form is typeName, name, count, unit.
 */
package com.welsaro.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * 服务包中的一项(类型、名称、数量、单位)
 */
public class ProductComboVo implements Parcelable {

	private String typeName;	//类型名称
	private String name;	//名称
	private int count;	//数量
	private String unit;	//单位

	public ProductComboVo() {
	}

	ProductComboVo(Parcel in) {
		this.typeName = in.readString();
		this.name = in.readString();
		this.count = in.readInt();
		this.unit = in.readString();
	}

	public void fromJson(JSONObject json) {
		if (json != null) {
			this.typeName = json.optString("typeName");
			this.name = json.optString("name");
			// optInt also returns 0 when count is present but not a number, so a 0 cannot tell
			// missing data from bad data.
			this.count = json.optInt("count");
			this.unit = json.optString("unit");
		}
	}

	public String getTypeName() {
		return typeName;
	}

	public String getName() {
		return name;
	}

	public int getCount() {
		return count;
	}

	public String getUnit() {
		return unit;
	}

	public static final Parcelable.Creator<ProductComboVo> CREATOR = new ProductComboVoCreator();

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(typeName);
		dest.writeString(name);
		dest.writeInt(count);
		dest.writeString(unit);
	}
}
