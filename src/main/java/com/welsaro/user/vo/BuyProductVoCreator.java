/*
 * Recreates BuyProductVo from a Parcel by passing it to BuyProductVo's Parcel constructor, and
 * allocates BuyProductVo arrays of a given size.
 */
package com.welsaro.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

final class BuyProductVoCreator implements Parcelable.Creator<BuyProductVo>{

	@Override
	public BuyProductVo createFromParcel(Parcel source) {
		return new BuyProductVo(source);
	}

	@Override
	public BuyProductVo[] newArray(int size) {
		return new BuyProductVo[size];
	}

}
