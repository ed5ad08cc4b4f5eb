/*
 * Android uses this creator to rebuild ECGDetectionRecordVo from a Parcel by passing it to the
 * ECGDetectionRecordVo Parcel constructor, and to allocate arrays of that type.
 */
package com.welsaro.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

final class ECGDetectionRecordVoCreator implements Parcelable.Creator<ECGDetectionRecordVo>{

	@Override
	public ECGDetectionRecordVo createFromParcel(Parcel source) {
		return new ECGDetectionRecordVo(source);
	}

	@Override
	public ECGDetectionRecordVo[] newArray(int size) {
		return new ECGDetectionRecordVo[size];
	}

}
