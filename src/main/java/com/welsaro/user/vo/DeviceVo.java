/*
 * Describes one device record that can be filled from a JSON object and passed between Android
 * components as a Parcelable. fromJson copies seven keys into the fields, and writeToParcel and
 * the Parcel constructor flatten and rebuild the same seven fields in one fixed order.
 */
package com.welsaro.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class DeviceVo implements Parcelable {

	private int classifyId;

	private String classifyName;

	private String deviceName;

	private String imagePath;

	private String deviceIntroduction;

	private String deviceNumber;

	private String deviceState;

	public DeviceVo() {
	}

	public int getClassifyId() {
		return classifyId;
	}

	/**
	 * A null json leaves every field unchanged; a missing key gives 0 for classifyId and an empty
	 * string for the text fields, because the opt readers fall back to defaults instead of
	 * throwing.
	 */
	public void fromJson(JSONObject json) {
		if (json != null) {
			classifyId = json.optInt("classifyId");
			classifyName = json.optString("classifyName");
			deviceName = json.optString("deviceName");
			imagePath = json.optString("imagePath");
			deviceIntroduction = json.optString("deviceIntroduction");
			deviceNumber = json.optString("deviceNumber");
			deviceState = json.optString("deviceState");
		}
	}

	public String getDeviceName() {
		return deviceName;
	}

	public String getImagePath() {
		return imagePath;
	}

	public String getDeviceNumber() {
		return deviceNumber;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public String getDeviceState() {
		return deviceState;
	}

	/**
	 * The write order must match the reads in the Parcel constructor one for one: a Parcel carries
	 * no field names, so inserting or reordering a write shifts every later value.
	 */
	@Override
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeInt(this.classifyId);
		parcel.writeString(this.classifyName);
		parcel.writeString(this.deviceName);
		parcel.writeString(this.imagePath);
		parcel.writeString(this.deviceIntroduction);
		parcel.writeString(this.deviceNumber);
		parcel.writeString(this.deviceState);
	}


	DeviceVo(Parcel parcel) {
		this.classifyId = parcel.readInt();
		this.classifyName = parcel.readString();
		this.deviceName = parcel.readString();
		this.imagePath = parcel.readString();
		this.deviceIntroduction = parcel.readString();
		this.deviceNumber = parcel.readString();
		this.deviceState = parcel.readString();
	}

	/**
	 * Android finds this field by name when unparceling, so it must stay public, static and named
	 * CREATOR.
	 */
	public static final Parcelable.Creator<DeviceVo> CREATOR = new DeviceVoCreator();
}
