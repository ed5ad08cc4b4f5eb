/*
 * Recreates RcDoctorVo from a Parcel through RcDoctorVo's Parcel constructor, and returns
 * null-filled RcDoctorVo arrays of the requested size.
 */
package com.welsaro.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

final class RcDoctorVoCreator implements Parcelable.Creator<RcDoctorVo>{

	@Override
	public RcDoctorVo createFromParcel(Parcel source) {
		return new RcDoctorVo(source);
	}

	@Override
	public RcDoctorVo[] newArray(int size) {
		return new RcDoctorVo[size];
	}

}
