/*
 * Android creator that reconstructs HospitalVo from a Parcel and builds HospitalVo arrays of the
 * requested size.
 */
package com.welsaro.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

final class HospitalVoCreator implements Parcelable.Creator{

	@Override
	public HospitalVo createFromParcel(Parcel source) {
		return new HospitalVo(source);
	}
	@Override
	public HospitalVo[] newArray(int size) {
		return new HospitalVo[size];
	}
}
