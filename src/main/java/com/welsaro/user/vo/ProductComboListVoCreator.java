/*
 * Reconstructs ProductComboListVo from a Parcel via its Parcel constructor and allocates arrays of
 * the requested size for Android unparcelling.
 */
package com.welsaro.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

final class ProductComboListVoCreator implements Parcelable.Creator{
	@Override
	public ProductComboListVo createFromParcel(Parcel source) {
		return new ProductComboListVo(source);
	}
	@Override
	public ProductComboListVo[] newArray(int size) {
		return new ProductComboListVo[size];
	}
}
