/*
 * Holds a hospital department's id and name, read from JSON by fromJson and carried across Android
 * components as a Parcelable that writes and reads the id first, then the name.
 */
package com.welsaro.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class DivisionVo implements Parcelable {

	private int hospitalDepartmentsId;

	private String hospitalDepartmentsName;

	public DivisionVo() {
	}

	public int getHospitalDepartmentsId() {
		return hospitalDepartmentsId;
	}

	/**
	 * Does nothing on null input; a missing id becomes 0 and a missing name an empty string.
	 */
	public void fromJson(JSONObject json) {
		if (json != null) {
			hospitalDepartmentsId = json.optInt("hospitalDepartmentsId");
			hospitalDepartmentsName = json.optString("hospitalDepartmentsName");
		}
	}

	public String getHospitalDepartmentsName() {
		return hospitalDepartmentsName;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeInt(this.hospitalDepartmentsId);
		parcel.writeString(this.hospitalDepartmentsName);
	}


	DivisionVo(Parcel parcel) {
		this.hospitalDepartmentsId = parcel.readInt();
		this.hospitalDepartmentsName = parcel.readString();
	}

	public static final Parcelable.Creator<DivisionVo> CREATOR = new DivisionVoCreator();
}
