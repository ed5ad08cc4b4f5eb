/*
 * Holds a record with processing and doctor details plus a list of ECGMonthVo test entries, read
 * from JSON and passed as a Parcelable. fromJson reads the scalar fields, then builds the list
 * from the monthlyEcgTestDataVOs array by handing each element to a new ECGMonthVo. The parcel
 * form writes the scalars and then the list, and the Parcel constructor reads them back in that
 * order, using ECGMonthVo's class loader for the list.
 */
package com.welsaro.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ECGMonthListVo implements Parcelable {

	private int processId;

	private int doctorId;

	private String doctorName;

	private String doctorDept;

	private String doctorHospital;

	private String doctorSuggest;

	/**
	 * processTime, createTime and subDoctorTime are read with optLong, so a missing key gives 0.
	 */
	private long processTime;

	private int testNumber;

	private long createTime;

	private int processStatus;

	private long subDoctorTime;

	private List<ECGMonthVo> monthlyEcgTestData;

	public ECGMonthListVo() {
	}

	public int getProcessId() {
		return processId;
	}

	public void fromJson(JSONObject json) {
		if (json != null) {
			processId = json.optInt("processId");
			doctorId = json.optInt("doctorId");
			doctorName = json.optString("doctorName");
			doctorDept = json.optString("doctorDept");
			doctorHospital = json.optString("doctorHospital");
			doctorSuggest = json.optString("doctorSuggest");
			processTime = json.optLong("processTime");
			testNumber = json.optInt("testNumber");
			createTime = json.optLong("createTime");
			processStatus = json.optInt("processStatus");
			subDoctorTime = json.optLong("subDoctorTime");
			// The JSON key is monthlyEcgTestDataVOs and getMonthlyRecords exposes the result; a
			// missing or non-array key leaves an empty list, not null.
			JSONArray _json = json.optJSONArray("monthlyEcgTestDataVOs");
			List<ECGMonthVo> _vo = new ArrayList<>();
			if (_json != null && _json.length() > 0) {
				for (int i = 0; i < _json.length(); i++) {
					ECGMonthVo vo = new ECGMonthVo();
					// ECGMonthVo.fromJson ignores null, so a non-object slot still adds an entry
					// left at defaults: for an array holding an object with testId 7 and then a
					// bare string, the list gets two entries, the second with testId 0 and
					// dataPath null.
					vo.fromJson(_json.optJSONObject(i));
					_vo.add(vo);
				}
			}
			monthlyEcgTestData = _vo;
		}
	}

	public String getDoctorName() {
		return doctorName;
	}

	public String getDoctorSuggest() {
		return doctorSuggest;
	}

	public int getTestNumber() {
		return testNumber;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public long getCreateTime() {
		return createTime;
	}

	public int getProcessStatus() {
		return processStatus;
	}

	public long getSubDoctorTime() {
		return subDoctorTime;
	}

	public List<ECGMonthVo> getMonthlyRecords() {
		return monthlyEcgTestData;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeInt(this.processId);
		parcel.writeInt(this.doctorId);
		parcel.writeString(this.doctorName);
		parcel.writeString(this.doctorDept);
		parcel.writeString(this.doctorHospital);
		parcel.writeString(this.doctorSuggest);
		parcel.writeLong(this.processTime);
		parcel.writeInt(this.testNumber);
		parcel.writeLong(this.createTime);
		parcel.writeInt(this.processStatus);
		parcel.writeLong(this.subDoctorTime);
		parcel.writeList(this.monthlyEcgTestData);
	}


	ECGMonthListVo(Parcel parcel) {
		this.processId = parcel.readInt();
		this.doctorId = parcel.readInt();
		this.doctorName = parcel.readString();
		this.doctorDept = parcel.readString();
		this.doctorHospital = parcel.readString();
		this.doctorSuggest = parcel.readString();
		this.processTime = parcel.readLong();
		this.testNumber = parcel.readInt();
		this.createTime = parcel.readLong();
		this.processStatus = parcel.readInt();
		this.subDoctorTime = parcel.readLong();
		// The class loader lets Parcel resolve ECGMonthVo when rebuilding each element; the list
		// is read last, matching its position in writeToParcel.
		this.monthlyEcgTestData = parcel.readArrayList(ECGMonthVo.class.getClassLoader());
	}

	public static final Parcelable.Creator<ECGMonthListVo> CREATOR = new ECGMonthListVoCreator();
}
