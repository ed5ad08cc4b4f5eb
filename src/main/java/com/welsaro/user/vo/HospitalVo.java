/*
 * Holds a hospital's id and name, read from JSON by fromJson and passed as a Parcelable that
 * writes the id first, then the name.
 */
package com.welsaro.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class HospitalVo implements Parcelable {

	private int hospitalId;

	private String hospitalName;

	public HospitalVo() {
	}

	public int getHospitalId() {
		return hospitalId;
	}

	/**
	 * Null input is ignored; a missing hospitalId becomes 0 and a missing hospitalName an empty
	 * string.
	 */
	public void fromJson(JSONObject json) {
		if (json != null) {
			hospitalId = json.optInt("hospitalId");
			hospitalName = json.optString("hospitalName");
		}
	}

	public String getHospitalName() {
		return hospitalName;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeInt(this.hospitalId);
		parcel.writeString(this.hospitalName);
	}


	HospitalVo(Parcel parcel) {
		this.hospitalId = parcel.readInt();
		this.hospitalName = parcel.readString();
	}

	public static final Parcelable.Creator<HospitalVo> CREATOR = new HospitalVoCreator();
}
