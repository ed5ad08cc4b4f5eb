/*
 * Android uses this creator to rebuild ProductListVo from a Parcel through its Parcel constructor
 * and to allocate ProductListVo arrays.
 */
package com.welsaro.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

final class ProductListVoCreator implements Parcelable.Creator<ProductListVo>{

	@Override
	public ProductListVo createFromParcel(Parcel source) {
		return new ProductListVo(source);
	}

	@Override
	public ProductListVo[] newArray(int size) {
		return new ProductListVo[size];
	}

}
