/*
 * Carries one delivery address between the server, edit forms and other components. fromJson reads
 * it from a server object, the getters and setters serve the forms, and writeToParcel with the
 * Parcel constructor passes it on. Those last two must handle the ten fields in the same order.
 */
package com.welsaro.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * 收货地址
 */
public class AddressVo implements Parcelable {

	/**
	 * Has no setter, so it comes only from JSON or a parcel; it is 0 when the key is missing.
	 */
	private int id;
	private String consigneeName;	//收货人
	private String consigneeMobile;	//收货人电话
	private String province;
	private String city;
	private String county;
	private String detail;	//详细地址
	private String post;	//邮编
	private String remarks;
	private String status;	//Y为默认地址

	public AddressVo() {
	}

	/**
	 * Package-private, for the creator. It reads the ten fields in the order writeToParcel writes
	 * them.
	 */
	AddressVo(Parcel in) {
		this.id = in.readInt();
		this.consigneeName = in.readString();
		this.consigneeMobile = in.readString();
		this.province = in.readString();
		this.city = in.readString();
		this.county = in.readString();
		this.detail = in.readString();
		this.post = in.readString();
		this.remarks = in.readString();
		this.status = in.readString();
	}

	/**
	 * A null object leaves every field as it was. Otherwise each field is replaced: a missing key
	 * gives 0 for id and empty text for the strings.
	 */
	public void fromJson(JSONObject json) {
		if (json != null) {
			this.id = json.optInt("id");
			this.consigneeName = json.optString("consigneeName");
			this.consigneeMobile = json.optString("consigneeMobile");
			// For the region, detail and post parts, the server keys differ from the field names.
			this.province = json.optString("consigneeAddressProvince");
			this.city = json.optString("consigneeAddressCity");
			this.county = json.optString("consigneeAddressCounty");
			this.detail = json.optString("consigneeAddressDetail");
			this.post = json.optString("consigneePost");
			this.remarks = json.optString("remarks");
			this.status = json.optString("status");
		}
	}

	public int getId() {
		return id;
	}


	public String getConsigneeName() {
		return consigneeName;
	}


	public void setConsigneeName(String consigneeName) {
		this.consigneeName = consigneeName;
	}

	public String getConsigneeMobile() {
		return consigneeMobile;
	}



	public void setConsigneeMobile(String consigneeMobile) {
		this.consigneeMobile = consigneeMobile;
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

	public String getCounty() {
		return county;
	}


	public void setCounty(String county) {
		this.county = county;
	}

	public String getDetail() {
		return detail;
	}


	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getPost() {
		return post;
	}

	public void setPost(String post) {
		this.post = post;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public String getStatus() {
		return status;
	}



	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * The static CREATOR field that Parcel looks up to rebuild instances.
	 */
	public static final Parcelable.Creator<AddressVo> CREATOR = new AddressVoCreator();

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order must match the Parcel constructor; a new field goes in at the same place in
		// both.
		dest.writeInt(id);
		dest.writeString(consigneeName);
		dest.writeString(consigneeMobile);
		dest.writeString(province);
		dest.writeString(city);
		dest.writeString(county);
		dest.writeString(detail);
		dest.writeString(post);
		dest.writeString(remarks);
		dest.writeString(status);
	}
}
