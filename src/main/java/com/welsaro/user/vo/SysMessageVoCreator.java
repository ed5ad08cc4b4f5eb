/*
 * Recreates SysMessageVo from a Parcel through SysMessageVo's Parcel constructor, and returns
 * null-filled SysMessageVo arrays of the requested size.
 */
package com.welsaro.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

final class SysMessageVoCreator implements Parcelable.Creator<SysMessageVo>{

	@Override
	public SysMessageVo createFromParcel(Parcel source) {
		return new SysMessageVo(source);
	}

	@Override
	public SysMessageVo[] newArray(int size) {
		return new SysMessageVo[size];
	}

}
