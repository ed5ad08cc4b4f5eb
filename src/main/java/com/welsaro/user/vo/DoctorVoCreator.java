/*
 * Rebuilds DoctorVo from a Parcel via DoctorVo's Parcel constructor and allocates DoctorVo arrays
 * of the given size.
 */
package com.welsaro.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

final class DoctorVoCreator implements Parcelable.Creator<DoctorVo>{

	@Override
	public DoctorVo createFromParcel(Parcel source) {
		return new DoctorVo(source);
	}

	@Override
	public DoctorVo[] newArray(int size) {
		return new DoctorVo[size];
	}

}
