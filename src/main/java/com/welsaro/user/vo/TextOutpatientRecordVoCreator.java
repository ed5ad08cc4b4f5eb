/*
 * Android uses this creator to rebuild TextOutpatientRecordVo from a Parcel by passing it to that
 * type's Parcel constructor, and to allocate arrays of it.
 */
package com.welsaro.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

final class TextOutpatientRecordVoCreator implements Parcelable.Creator<TextOutpatientRecordVo>{

	@Override
	public TextOutpatientRecordVo createFromParcel(Parcel source) {
		return new TextOutpatientRecordVo(source);
	}

	@Override
	public TextOutpatientRecordVo[] newArray(int size) {
		return new TextOutpatientRecordVo[size];
	}

}
