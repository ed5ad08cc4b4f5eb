/*
 * Recreates BuyRecordVo from a Parcel through the BuyRecordVo Parcel constructor, and allocates
 * BuyRecordVo arrays of the requested length.
 */
package com.welsaro.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

final class BuyRecordVoCreator implements Parcelable.Creator<BuyRecordVo> {

	@Override
	public BuyRecordVo createFromParcel(Parcel source) {
		return new BuyRecordVo(source);
	}

	@Override
	public BuyRecordVo[] newArray(int size) {
		return new BuyRecordVo[size];
	}

}
