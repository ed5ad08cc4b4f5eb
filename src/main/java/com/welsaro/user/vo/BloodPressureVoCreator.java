/*
 * Android uses this creator to rebuild BloodPressureVo from a Parcel through its Parcel
 * constructor and to size BloodPressureVo arrays.
 */
package com.welsaro.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

final class BloodPressureVoCreator implements Parcelable.Creator<BloodPressureVo> {

	@Override
	public BloodPressureVo createFromParcel(Parcel source) {
		return new BloodPressureVo(source);
	}

	@Override
	public BloodPressureVo[] newArray(int size) {
		return new BloodPressureVo[size];
	}

}
