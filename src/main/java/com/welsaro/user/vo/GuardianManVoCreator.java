/*
 * Recreates GuardianManVo objects from a Parcel via their Parcel constructor and supplies sized
 * arrays for Android unparcelling.
 */
package com.welsaro.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

final class GuardianManVoCreator implements Parcelable.Creator{

	@Override
	public GuardianManVo createFromParcel(Parcel source) {
		return new GuardianManVo(source);
	}

	@Override
	public GuardianManVo[] newArray(int size) {
		return new GuardianManVo[size];
	}

}
