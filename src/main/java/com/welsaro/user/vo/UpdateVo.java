/*
 * Latest version record from the server, parsed by fromJson and carried as a Parcelable.
 * versionCode is an int, so an absent or non-numeric value reads as 0.
 */
package com.welsaro.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * 服务器上的最新版本(sysVersion)
 */
public class UpdateVo implements Parcelable {

	private int versionCode;
	private String versionName;
	private String downloadUrl;	//apk下载地址
	private String updateContent;	//更新说明
	private String versionTime;	//发布时间

	public UpdateVo() {
	}

	UpdateVo(Parcel in) {
		this.versionCode = in.readInt();
		this.versionName = in.readString();
		this.downloadUrl = in.readString();
		this.updateContent = in.readString();
		this.versionTime = in.readString();
	}

	public void fromJson(JSONObject json) {
		if (json != null) {
			this.versionCode = json.optInt("versionCode");
			// Text fields fall back to empty strings, so a missing downloadUrl comes back as ""
			// rather than null.
			this.versionName = json.optString("versionName");
			this.downloadUrl = json.optString("downloadUrl");
			this.updateContent = json.optString("updateContent");
			this.versionTime = json.optString("versionTime");
		}
	}

	public int getVersionCode() {
		return versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public String getUpdateContent() {
		return updateContent;
	}

	public String getVersionTime() {
		return versionTime;
	}

	public static final Parcelable.Creator<UpdateVo> CREATOR = new UpdateVoCreator();

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The int goes first, then the four strings, in the order the Parcel constructor reads
		// them.
		dest.writeInt(versionCode);
		dest.writeString(versionName);
		dest.writeString(downloadUrl);
		dest.writeString(updateContent);
		dest.writeString(versionTime);
	}
}
