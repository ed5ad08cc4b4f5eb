/*
 * Android creator turning a Parcel into an OrderDetailsVo via its Parcel constructor, plus sized
 * arrays for unparcelling.
 */
package com.welsaro.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

final class OrderDetailsVoCreator implements Parcelable.Creator{

	@Override
	public OrderDetailsVo createFromParcel(Parcel source) {
		return new OrderDetailsVo(source);
	}
	@Override
	public OrderDetailsVo[] newArray(int size) {
		return new OrderDetailsVo[size];
	}

}
