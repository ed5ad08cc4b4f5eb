/*
 * Rebuilds BGVo from a Parcel via its Parcel constructor; newArray returns null-filled BGVo
 * arrays.
 */
package com.welsaro.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

final class BGVoCreator implements Parcelable.Creator<BGVo> {

	@Override
	public BGVo createFromParcel(Parcel source) {
		return new BGVo(source);
	}

	@Override
	public BGVo[] newArray(int size) {
		return new BGVo[size];
	}

}
