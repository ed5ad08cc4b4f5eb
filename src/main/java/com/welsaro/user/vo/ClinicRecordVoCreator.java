/*
 * Android calls this creator to rebuild ClinicRecordVo from a Parcel via its Parcel constructor
 * and to allocate ClinicRecordVo arrays.
 */
package com.welsaro.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

final class ClinicRecordVoCreator implements Parcelable.Creator<ClinicRecordVo> {

	@Override
	public ClinicRecordVo createFromParcel(Parcel source) {
		return new ClinicRecordVo(source);
	}

	@Override
	public ClinicRecordVo[] newArray(int size) {
		return new ClinicRecordVo[size];
	}

}
