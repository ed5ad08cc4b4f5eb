/*
 * Android uses this creator to rebuild UserProductVo from a Parcel through its Parcel constructor
 * and to allocate UserProductVo arrays.
 */
package com.welsaro.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

final class UserProductVoCreator implements Parcelable.Creator<UserProductVo> {

	@Override
	public UserProductVo createFromParcel(Parcel source) {
		return new UserProductVo(source);
	}

	@Override
	public UserProductVo[] newArray(int size) {
		return new UserProductVo[size];
	}

}
