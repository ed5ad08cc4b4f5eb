/*
 * Recreates ProductVo from a Parcel through ProductVo's Parcel constructor, and returns
 * null-filled ProductVo arrays of the requested size.
 */
package com.welsaro.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

final class ProductVoCreator implements Parcelable.Creator<ProductVo>{

	@Override
	public ProductVo createFromParcel(Parcel source) {
		return new ProductVo(source);
	}

	@Override
	public ProductVo[] newArray(int size) {
		return new ProductVo[size];
	}

}
