/*
 * Android Parcelable creator for ECGMonthVo: reads one instance from a Parcel, or allocates an
 * empty array.
 */
package com.welsaro.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

final class ECGMonthVoCreator implements Parcelable.Creator{

	@Override
	public ECGMonthVo createFromParcel(Parcel source) {
		return new ECGMonthVo(source);
	}
	@Override
	public ECGMonthVo[] newArray(int size) {
		return new ECGMonthVo[size];
	}

}
