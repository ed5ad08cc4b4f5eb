/*
 * Android uses this creator to rebuild DoctorOutCallTimeVo from a Parcel through its Parcel
 * constructor and to allocate DoctorOutCallTimeVo arrays of a given size.
 */
package com.welsaro.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

final class DoctorOutCallTimeVoCreator implements Parcelable.Creator<DoctorOutCallTimeVo>{

	@Override
	public DoctorOutCallTimeVo createFromParcel(Parcel source) {
		return new DoctorOutCallTimeVo(source);
	}

	@Override
	public DoctorOutCallTimeVo[] newArray(int size) {
		return new DoctorOutCallTimeVo[size];
	}

}
