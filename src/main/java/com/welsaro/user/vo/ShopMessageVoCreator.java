/*
 * Android uses this creator to rebuild ShopMessageVo from a Parcel through its Parcel constructor
 * and to allocate ShopMessageVo arrays.
 */
package com.welsaro.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

final class ShopMessageVoCreator implements Parcelable.Creator<ShopMessageVo> {

	@Override
	public ShopMessageVo createFromParcel(Parcel source) {
		return new ShopMessageVo(source);
	}

	@Override
	public ShopMessageVo[] newArray(int size) {
		return new ShopMessageVo[size];
	}

}
