/*
 * Rebuilds DeviceVo from a Parcel via DeviceVo's Parcel constructor and allocates DeviceVo arrays
 * of the given size.
 */
package com.welsaro.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

final class DeviceVoCreator implements Parcelable.Creator<DeviceVo>{

	@Override
	public DeviceVo createFromParcel(Parcel source) {
		return new DeviceVo(source);
	}

	@Override
	public DeviceVo[] newArray(int size) {
		return new DeviceVo[size];
	}

}
