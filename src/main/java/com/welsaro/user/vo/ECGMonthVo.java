/*
 * Holds one ECG test from a monthly list: an id, a data path, start, end and upload times as
 * longs, and a heart rate. It is filled by fromJson and carried through a Parcel as an int, a
 * string, three longs and an int, in that order.
 */
package com.welsaro.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class ECGMonthVo implements Parcelable {

	private int testId;

	private String dataPath;

	private long startTime;

	private long endTime;

	private long uploadTime;

	private int heartRate;

	public ECGMonthVo() {
	}

	public String getDataPath() {
		return dataPath;
	}

	/**
	 * On null input nothing is assigned, so a fresh instance keeps 0 for the numbers and null for
	 * dataPath; a missing key instead gives 0 or an empty string.
	 */
	public void fromJson(JSONObject json) {
		if (json != null) {
			testId = json.optInt("testId");
			dataPath = json.optString("dataPath");
			startTime = json.optLong("startTime");
			endTime = json.optLong("endTime");
			uploadTime = json.optLong("uploadTime");
			heartRate = json.optInt("heartRate");
		}
	}

	public long getStartTime() {
		return startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public long getUploadTime() {
		return uploadTime;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public int getHeartRate() {
		return heartRate;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeInt(this.testId);
		parcel.writeString(this.dataPath);
		parcel.writeLong(this.startTime);
		parcel.writeLong(this.endTime);
		parcel.writeLong(this.uploadTime);
		parcel.writeInt(this.heartRate);
	}


	ECGMonthVo(Parcel parcel) {
		this.testId = parcel.readInt();
		this.dataPath = parcel.readString();
		this.startTime = parcel.readLong();
		this.endTime = parcel.readLong();
		this.uploadTime = parcel.readLong();
		this.heartRate = parcel.readInt();
	}

	public static final Parcelable.Creator<ECGMonthVo> CREATOR = new ECGMonthVoCreator();
}
