/*
 * Holds one reading's numbers and its day for display. It is filled through setters and passed
 * between components as a Parcelable. The getter names differ from the fields: getHeaderId returns
 * dateMillis, getHighPressure returns systolic, getLowPressure returns diastolic and getTime
 * returns detectionTime.
 */
package com.welsaro.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One blood-pressure reading of the record list, with the day it belongs to (date text and its
 * milliseconds, which group the rows under one header).
 */
public class BloodPressureVo implements Parcelable {

	private long dateMillis;

	private String date;

	/**
	 * An int, so a reading is kept as a whole number; it is 0 until set.
	 */
	private int systolic;

	private int diastolic;

	private int heartRate;

	private String detectionTime;

	public BloodPressureVo() {
	}

	public long getHeaderId() {
		return dateMillis;
	}

	public void setDateMillis(long dateMillis) {
		this.dateMillis = dateMillis;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public int getHighPressure() {
		return systolic;
	}

	public void setSystolic(int systolic) {
		this.systolic = systolic;
	}

	public int getLowPressure() {
		return diastolic;
	}

	public void setDiastolic(int diastolic) {
		this.diastolic = diastolic;
	}

	public int getHeartRate() {
		return heartRate;
	}

	public void setHeartRate(int heartRate) {
		this.heartRate = heartRate;
	}

	public String getTime() {
		return detectionTime;
	}

	public void setDetectionTime(String detectionTime) {
		this.detectionTime = detectionTime;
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
		parcel.writeLong(this.dateMillis);
		parcel.writeString(this.date);
		parcel.writeInt(this.systolic);
		parcel.writeInt(this.diastolic);
		parcel.writeInt(this.heartRate);
		parcel.writeString(this.detectionTime);
	}

	/**
	 * Reads the six fields back in writeToParcel's order: a long, a string, three ints and a
	 * string. Any mismatch shifts every later field.
	 */
	BloodPressureVo(Parcel parcel) {
		this.dateMillis = parcel.readLong();
		this.date = parcel.readString();
		this.systolic = parcel.readInt();
		this.diastolic = parcel.readInt();
		this.heartRate = parcel.readInt();
		this.detectionTime = parcel.readString();
	}

	public static final Parcelable.Creator<BloodPressureVo> CREATOR = new BloodPressureVoCreator();
}
