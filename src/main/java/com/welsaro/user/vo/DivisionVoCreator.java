/*
 * Recreates DivisionVo from a Parcel through DivisionVo's Parcel constructor, and returns
 * null-filled DivisionVo arrays of the requested size.
 */
package com.welsaro.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

final class DivisionVoCreator implements Parcelable.Creator<DivisionVo>{

	@Override
	public DivisionVo createFromParcel(Parcel source) {
		return new DivisionVo(source);
	}

	@Override
	public DivisionVo[] newArray(int size) {
		return new DivisionVo[size];
	}

}
