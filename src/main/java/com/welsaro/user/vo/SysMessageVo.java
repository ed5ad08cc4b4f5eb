/*
 * System message with title, content and time strings, filled by fromJson and carried as a
 * Parcelable.
 */
package com.welsaro.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * 系统消息
 */
public class SysMessageVo implements Parcelable {

	private String title;
	private String content;
	private String time;

	public SysMessageVo() {
	}

	SysMessageVo(Parcel in) {
		this.title = in.readString();
		this.content = in.readString();
		this.time = in.readString();
	}

	public void fromJson(JSONObject json) {
		if (json != null) {
			// A null json leaves all three fields null. A present one overwrites all three, with
			// absent keys read as empty strings.
			this.title = json.optString("title");
			this.content = json.optString("content");
			this.time = json.optString("time");
		}
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getTime() {
		return time;
	}

	public static final Parcelable.Creator<SysMessageVo> CREATOR = new SysMessageVoCreator();

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Three strings in the order the Parcel constructor reads them.
		dest.writeString(title);
		dest.writeString(content);
		dest.writeString(time);
	}
}
