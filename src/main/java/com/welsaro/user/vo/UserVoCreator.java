/*
 * Android uses this creator to rebuild UserVo from a Parcel through its Parcel constructor and to
 * allocate arrays.
 */
package com.welsaro.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

final class UserVoCreator implements Parcelable.Creator<UserVo>{

	@Override
	public UserVo createFromParcel(Parcel source) {
		return new UserVo(source);
	}

	@Override
	public UserVo[] newArray(int size) {
		return new UserVo[size];
	}

}
