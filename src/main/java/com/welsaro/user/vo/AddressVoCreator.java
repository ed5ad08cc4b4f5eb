/*
 * Rebuilds AddressVo objects from a Parcel through AddressVo's Parcel constructor, and makes
 * AddressVo arrays of the requested size.
 */
package com.welsaro.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

final class AddressVoCreator implements Parcelable.Creator<AddressVo> {

	@Override
	public AddressVo createFromParcel(Parcel source) {
		return new AddressVo(source);
	}

	@Override
	public AddressVo[] newArray(int size) {
		return new AddressVo[size];
	}

}
