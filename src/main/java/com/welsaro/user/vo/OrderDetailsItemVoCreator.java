/*
 * Parcelable creator for OrderDetailsItemVo: the Parcel is handed to the item's Parcel
 * constructor; newArray returns null-filled arrays of size.
 */
package com.welsaro.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

final class OrderDetailsItemVoCreator implements Parcelable.Creator{

	@Override
	public OrderDetailsItemVo createFromParcel(Parcel source) {
		return new OrderDetailsItemVo(source);
	}
	@Override
	public OrderDetailsItemVo[] newArray(int size) {
		return new OrderDetailsItemVo[size];
	}

}
