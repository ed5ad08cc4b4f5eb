/*
 * Rebuilds UpdateVo from a Parcel via UpdateVo's Parcel constructor and allocates UpdateVo arrays
 * of the given size.
 */
package com.welsaro.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

final class UpdateVoCreator implements Parcelable.Creator<UpdateVo> {

	@Override
	public UpdateVo createFromParcel(Parcel source) {
		return new UpdateVo(source);
	}

	@Override
	public UpdateVo[] newArray(int size) {
		return new UpdateVo[size];
	}

}
