/*
 * Android uses this creator to rebuild DoctorClinicTimeVo from a Parcel through its Parcel
 * constructor and to allocate DoctorClinicTimeVo arrays of a given size.
 */
package com.welsaro.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

final class DoctorClinicTimeVoCreator implements Parcelable.Creator<DoctorClinicTimeVo>{

	@Override
	public DoctorClinicTimeVo createFromParcel(Parcel source) {
		return new DoctorClinicTimeVo(source);
	}

	@Override
	public DoctorClinicTimeVo[] newArray(int size) {
		return new DoctorClinicTimeVo[size];
	}

}
