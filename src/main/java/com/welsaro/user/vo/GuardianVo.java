/*
 * Has the same three fields as GuardianManVo but no JSON parsing and no getters. An instance made
 * with the no-argument constructor parcels as 0 followed by two null strings.
 */
package com.welsaro.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 监护人
 */
public class GuardianVo implements Parcelable {

	private int userId;	//监护人用户id
	private String name;
	private String phone;

	public GuardianVo() {
	}

	GuardianVo(Parcel in) {
		this.userId = in.readInt();
		this.name = in.readString();
		this.phone = in.readString();
	}

	public static final Parcelable.Creator<GuardianVo> CREATOR = new GuardianVoCreator();

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(userId);
		dest.writeString(name);
		dest.writeString(phone);
	}
}
