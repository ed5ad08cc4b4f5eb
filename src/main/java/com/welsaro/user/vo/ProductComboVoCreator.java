/*
 * Android uses this creator to rebuild ProductComboVo from a Parcel through its Parcel constructor
 * and to allocate ProductComboVo arrays.
 */
package com.welsaro.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

final class ProductComboVoCreator implements Parcelable.Creator<ProductComboVo>{

	@Override
	public ProductComboVo createFromParcel(Parcel source) {
		return new ProductComboVo(source);
	}

	@Override
	public ProductComboVo[] newArray(int size) {
		return new ProductComboVo[size];
	}

}
