/*
 * Holds a doctor level's name and code, read from JSON and passed through a Parcel as two strings,
 * name first, then code.
 */
package com.welsaro.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class DoctorLevelVo implements Parcelable {

	private String doctorLevelName;

	private String doctorLevelCode;

	public DoctorLevelVo() {
	}

	public String getDoctorLevelName() {
		return doctorLevelName;
	}

	public void fromJson(JSONObject json) {
		if (json != null) {
			doctorLevelName = json.optString("doctorLevelName");
			doctorLevelCode = json.optString("doctorLevelCode");
		}
	}

	public String getDoctorLevelCode() {
		return doctorLevelCode;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeString(this.doctorLevelName);
		parcel.writeString(this.doctorLevelCode);
	}


	/**
	 * Reads name before code, mirroring writeToParcel; since both are strings, swapping the order
	 * on one side would silently swap the two values.
	 */
	DoctorLevelVo(Parcel parcel) {
		this.doctorLevelName = parcel.readString();
		this.doctorLevelCode = parcel.readString();
	}

	public static final Parcelable.Creator<DoctorLevelVo> CREATOR = new DoctorLevelVoCreator();
}
