package com.welsaro.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * One blood-glucose reading of the record list, with the day it belongs to (date text and its
 * milliseconds, which group the rows under one header). The detail keys are the ones the
 * submission sends: detectionStatus ("1" fasting, "2" two hours after a meal) and
 * detectionResult (mmol/L), plus detectionTime.
 */
public class BGVo implements Parcelable {

	private long timestamp;

	private String dateString;

	private String state;

	private String value;

	private String time;

	public BGVo() {
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public void setDateString(String dateString) {
		this.dateString = dateString;
	}

	/**
	 * Missing keys give empty text. The status is kept as the label the dress screen offers.
	 */
	public void fillDetail(JSONObject json) {
		if (json != null) {
			state = "2".equals(json.optString("detectionStatus")) ? "餐后2小时" : "空腹";
			value = json.optString("detectionResult");
			time = json.optString("detectionTime");
		}
	}

	public long getDateId() {
		return timestamp;
	}

	public String getDate() {
		return dateString;
	}

	public String getTime() {
		return time;
	}

	public String getState() {
		return state;
	}

	public String getValue() {
		return value;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The Parcel constructor reads the fields back in this order.
	 */
	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeLong(this.timestamp);
		parcel.writeString(this.dateString);
		parcel.writeString(this.state);
		parcel.writeString(this.value);
		parcel.writeString(this.time);
	}

	BGVo(Parcel parcel) {
		this.timestamp = parcel.readLong();
		this.dateString = parcel.readString();
		this.state = parcel.readString();
		this.value = parcel.readString();
		this.time = parcel.readString();
	}

	public static final Parcelable.Creator<BGVo> CREATOR = new BGVoCreator();
}
