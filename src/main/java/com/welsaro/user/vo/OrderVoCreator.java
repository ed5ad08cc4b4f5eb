/*
 * Parcelable creator for OrderVo: each Parcel becomes a new OrderVo, and newArray returns
 * null-filled arrays.
 */
package com.welsaro.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

final class OrderVoCreator implements Parcelable.Creator{

	@Override
	public OrderVo createFromParcel(Parcel source) {
		return new OrderVo(source);
	}

	@Override
	public OrderVo[] newArray(int size) {
		return new OrderVo[size];
	}

}
