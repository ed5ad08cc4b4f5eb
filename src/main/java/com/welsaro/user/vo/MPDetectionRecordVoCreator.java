/*
 * Recreates MPDetectionRecordVo objects from a Parcel through their Parcel constructor and
 * allocates typed arrays for Android unparcelling.
 */
package com.welsaro.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

final class MPDetectionRecordVoCreator implements Parcelable.Creator{

	@Override
	public MPDetectionRecordVo createFromParcel(Parcel source) {
		return new MPDetectionRecordVo(source);
	}
	@Override
	public MPDetectionRecordVo[] newArray(int size) {
		return new MPDetectionRecordVo[size];
	}

}
