/*
 * Guardian read from JSON by fromJson and passed between screens as a Parcelable. userId is an
 * int, so a missing or unparseable userId key reads as 0.
 */
package com.welsaro.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * 绑定了本用户的监护人
 */
public class GuardianManVo implements Parcelable {

	private int userId;	//监护人用户id
	private String name;
	private String phone;

	public GuardianManVo() {
	}

	GuardianManVo(Parcel in) {
		this.userId = in.readInt();
		this.name = in.readString();
		this.phone = in.readString();
	}

	public void fromJson(JSONObject json) {
		if (json != null) {
			// optInt falls back to 0, so a guardian without a usable id cannot be told apart from
			// one whose id really is 0.
			this.userId = json.optInt("userId");
			this.name = json.optString("name");
			this.phone = json.optString("phone");
		}
	}

	public int getUserId() {
		return userId;
	}

	public String getName() {
		return name;
	}

	public String getPhone() {
		return phone;
	}

	public static final Parcelable.Creator<GuardianManVo> CREATOR = new GuardianManVoCreator();

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The int goes first; the Parcel constructor reads userId, name and phone in this order.
		dest.writeInt(userId);
		dest.writeString(name);
		dest.writeString(phone);
	}
}
