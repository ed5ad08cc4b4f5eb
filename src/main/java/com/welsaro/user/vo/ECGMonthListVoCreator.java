/*
 * Rebuilds ECGMonthListVo instances from a Parcel through their Parcel constructor and allocates
 * typed arrays for unparcelling.
 */
package com.welsaro.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

final class ECGMonthListVoCreator implements Parcelable.Creator{

	@Override
	public ECGMonthListVo createFromParcel(Parcel source) {
		return new ECGMonthListVo(source);
	}
	@Override
	public ECGMonthListVo[] newArray(int size) {
		return new ECGMonthListVo[size];
	}

}
