/*
 * Android uses this creator to rebuild ProductOnceVo from a Parcel through its Parcel constructor
 * and to allocate ProductOnceVo arrays.
 */
package com.welsaro.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

final class ProductOnceVoCreator implements Parcelable.Creator<ProductOnceVo>{

	@Override
	public ProductOnceVo createFromParcel(Parcel source) {
		return new ProductOnceVo(source);
	}

	@Override
	public ProductOnceVo[] newArray(int size) {
		return new ProductOnceVo[size];
	}

}
