/*
 * Android uses this creator to rebuild DoctorLevelVo from a Parcel through its Parcel constructor
 * and to allocate DoctorLevelVo arrays.
 */
package com.welsaro.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

final class DoctorLevelVoCreator implements Parcelable.Creator<DoctorLevelVo>{

	@Override
	public DoctorLevelVo createFromParcel(Parcel source) {
		return new DoctorLevelVo(source);
	}

	@Override
	public DoctorLevelVo[] newArray(int size) {
		return new DoctorLevelVo[size];
	}

}
