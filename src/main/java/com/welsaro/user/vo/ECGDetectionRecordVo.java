/*
 * Holds one ECG detection record parsed from JSON, plus two in-memory fields, checked and
 * timestamp, that JSON never fills. fromJson copies twenty-one keys, and writeToParcel and the
 * Parcel constructor carry exactly those twenty-one fields in the same order. As a result, checked
 * and timestamp do not cross a Parcel and come back as false and 0.
 */
package com.welsaro.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class ECGDetectionRecordVo implements Parcelable {

	private int testId;

	private int ecgAlarm;

	private int userId;

	private String detectionDate;

	private String showUploadTime;

	private String dataPath;

	private int dataSize;

	private String startTime;

	private String endTime;

	private String uploadTime;

	private int productId;

	private int testType;

	private String testTypeName;

	private int processState;

	private String processStateName;

	private String doctorName;

	private String doctorSuggest;

	private String processTime;

	private String serialNumber;

	private int heartRate;

	private String createTime;

	/**
	 * Selection state held only in memory: it starts false, fromJson leaves it alone, and only
	 * setChecked changes it.
	 */
	private boolean checked = false;

	/**
	 * Set only through setTimestamp; it stays 0 until then and resets to 0 after a Parcel round
	 * trip.
	 */
	private long timestamp;

	public ECGDetectionRecordVo() {
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	/**
	 * Replaces the value read from JSON; a later fromJson call overwrites it again from the
	 * detectionDate key.
	 */
	public void setDetectionDate(String detectionDate) {
		this.detectionDate = detectionDate;
	}

	/**
	 * Null input changes nothing. A missing numeric key becomes 0 and a missing text key an empty
	 * string, so an absent heartRate reads as 0 instead of raising an error.
	 */
	public void fromJson(JSONObject json) {
		if (json != null) {
			testId = json.optInt("testId");
			ecgAlarm = json.optInt("ecgAlarm");
			userId = json.optInt("userId");
			detectionDate = json.optString("detectionDate");
			showUploadTime = json.optString("showUploadTime");
			dataPath = json.optString("dataPath");
			dataSize = json.optInt("dataSize");
			startTime = json.optString("startTime");
			endTime = json.optString("endTime");
			uploadTime = json.optString("uploadTime");
			productId = json.optInt("productId");
			testType = json.optInt("testType");
			testTypeName = json.optString("testTypeName");
			processState = json.optInt("processState");
			processStateName = json.optString("processStateName");
			doctorName = json.optString("doctorName");
			doctorSuggest = json.optString("doctorSuggest");
			processTime = json.optString("processTime");
			serialNumber = json.optString("serialNumber");
			heartRate = json.optInt("heartRate");
			createTime = json.optString("createTime");
		}
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public boolean isChecked() {
		return this.checked;
	}

	public String getDetectionDate() {
		return detectionDate;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public int getEcgAlarm() {
		return ecgAlarm;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public int getHeartRate() {
		return heartRate;
	}

	public int getTestId() {
		return testId;
	}

	public String getDataPath() {
		return dataPath;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getUploadTime() {
		return uploadTime;
	}

	public int getProcessState() {
		return processState;
	}

	public String getDoctorName() {
		return doctorName;
	}

	public String getDoctorSuggest() {
		return doctorSuggest;
	}

	/**
	 * Each write here must line up with the matching read in the Parcel constructor; ints and
	 * strings are encoded differently, so one reorder misreads every value after it.
	 */
	@Override
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeInt(this.testId);
		parcel.writeInt(this.ecgAlarm);
		parcel.writeInt(this.userId);
		parcel.writeString(this.detectionDate);
		parcel.writeString(this.showUploadTime);
		parcel.writeString(this.dataPath);
		parcel.writeInt(this.dataSize);
		parcel.writeString(this.startTime);
		parcel.writeString(this.endTime);
		parcel.writeString(this.uploadTime);
		parcel.writeInt(this.productId);
		parcel.writeInt(this.testType);
		parcel.writeString(this.testTypeName);
		parcel.writeInt(this.processState);
		parcel.writeString(this.processStateName);
		parcel.writeString(this.doctorName);
		parcel.writeString(this.doctorSuggest);
		parcel.writeString(this.processTime);
		parcel.writeString(this.serialNumber);
		parcel.writeInt(this.heartRate);
		parcel.writeString(this.createTime);
	}


	ECGDetectionRecordVo(Parcel parcel) {
		this.testId = parcel.readInt();
		this.ecgAlarm = parcel.readInt();
		this.userId = parcel.readInt();
		this.detectionDate = parcel.readString();
		this.showUploadTime = parcel.readString();
		this.dataPath = parcel.readString();
		this.dataSize = parcel.readInt();
		this.startTime = parcel.readString();
		this.endTime = parcel.readString();
		this.uploadTime = parcel.readString();
		this.productId = parcel.readInt();
		this.testType = parcel.readInt();
		this.testTypeName = parcel.readString();
		this.processState = parcel.readInt();
		this.processStateName = parcel.readString();
		this.doctorName = parcel.readString();
		this.doctorSuggest = parcel.readString();
		this.processTime = parcel.readString();
		this.serialNumber = parcel.readString();
		this.heartRate = parcel.readInt();
		this.createTime = parcel.readString();
	}

	public static final Parcelable.Creator<ECGDetectionRecordVo> CREATOR = new ECGDetectionRecordVoCreator();
}
