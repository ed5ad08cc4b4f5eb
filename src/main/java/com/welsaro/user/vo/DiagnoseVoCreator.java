/*
 * Recreates DiagnoseVo from a Parcel through DiagnoseVo's Parcel constructor, and returns
 * null-filled DiagnoseVo arrays of the requested size.
 */
package com.welsaro.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

final class DiagnoseVoCreator implements Parcelable.Creator<DiagnoseVo>{

	@Override
	public DiagnoseVo createFromParcel(Parcel source) {
		return new DiagnoseVo(source);
	}

	@Override
	public DiagnoseVo[] newArray(int size) {
		return new DiagnoseVo[size];
	}

}
