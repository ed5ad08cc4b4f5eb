/*
 * Parcelable creator for GuardianVo: each Parcel becomes a new instance, and newArray returns
 * null-filled arrays.
 */
package com.welsaro.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

final class GuardianVoCreator implements Parcelable.Creator{

	@Override
	public GuardianVo createFromParcel(Parcel source) {
		return new GuardianVo(source);
	}

	@Override
	public GuardianVo[] newArray(int size) {
		return new GuardianVo[size];
	}

}
