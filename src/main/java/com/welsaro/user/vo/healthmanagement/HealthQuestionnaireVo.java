/*
 * Holds one record pairing a user with a doctor: the doctor's name, department, hospital and
 * picture, a suggestion text, status and type codes, and two long time values. It is Serializable
 * with a fixed serialVersionUID, so field changes affect compatibility with previously serialized
 * forms.
 */
package com.welsaro.user.vo.healthmanagement;

import java.io.Serializable;

/**
 * 健康评估
 */
public class HealthQuestionnaireVo implements Serializable {
	/**
	 * Kept fixed so the serialized form is checked against this value; changing it makes older
	 * serialized instances fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = -8759037961404685963L;

	private String basicInfo;

	private long createTime;

	private int customType;
	private int doctorId;
	private String doctorName;
	private String doctorDept;
	private String doctorHospital;
	private String doctorPicUrl;

	private int healthId;
	private String healthSuggest;

	private long processTime;

	private int status;
	private int userId;
	private boolean hasMessage;
	/**
	 * Leaves every field at its default: null strings, zero numbers and times, and a false
	 * hasMessage.
	 */
	public HealthQuestionnaireVo() {
		super();
	}
	/**
	 * Sets eleven of the fourteen fields, so basicInfo, doctorPicUrl and hasMessage stay null,
	 * null and false until their setters run. Argument order differs from field order: ids first,
	 * then status, the doctor texts, the two times, the suggestion, and customType last.
	 */
	public HealthQuestionnaireVo(int healthId, int userId, int doctorId,  int status, String doctorName, String doctorDept,
			String doctorHospital, long processTime, long createTime,String healthSuggest, int customType) {
		super();
		this.healthId = healthId;
		this.userId = userId;
		this.doctorId = doctorId;
		this.status = status;
		this.doctorName = doctorName;
		this.doctorDept = doctorDept;
		this.doctorHospital = doctorHospital;
		this.processTime = processTime;
		this.createTime = createTime;
		this.healthSuggest = healthSuggest;
		this.customType = customType;
	}
	/**
	 * Static accessor for the serialization constant; it reads no instance state.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public String getBasicInfo() {
		return basicInfo;
	}
	public long getCreateTime() {
		return createTime;
	}
	public int getCustomType() {
		return customType;
	}
	public String getDoctorDept() {
		return doctorDept;
	}
	public String getDoctorHospital() {
		return doctorHospital;
	}
	public int getDoctorId() {
		return doctorId;
	}
	public String getDoctorName() {
		return doctorName;
	}
	public String getDoctorPicUrl() {
		return doctorPicUrl;
	}
	public int getHealthId() {
		return healthId;
	}
	public String getHealthSuggest() {
		return healthSuggest;
	}
	public long getProcessTime() {
		return processTime;
	}
	public int getStatus() {
		return status;
	}
	public int getUserId() {
		return userId;
	}
	/**
	 * The isHasMessage name is what JavaBeans introspection maps to a boolean property named
	 * hasMessage.
	 */
	public boolean isHasMessage() {
		return hasMessage;
	}
	public void setBasicInfo(String basicInfo) {
		this.basicInfo = basicInfo;
	}
	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
	public void setCustomType(int customType) {
		this.customType = customType;
	}
	public void setDoctorDept(String doctorDept) {
		this.doctorDept = doctorDept;
	}
	public void setDoctorHospital(String doctorHospital) {
		this.doctorHospital = doctorHospital;
	}
	public void setDoctorId(int doctorId) {
		this.doctorId = doctorId;
	}
	public void setDoctorName(String doctorName) {
		this.doctorName = doctorName;
	}
	public void setDoctorPicUrl(String doctorPicUrl) {
		this.doctorPicUrl = doctorPicUrl;
	}
	public void setHasMessage(boolean hasMessage) {
		this.hasMessage = hasMessage;
	}
	public void setHealthId(int healthId) {
		this.healthId = healthId;
	}
	public void setHealthSuggest(String healthSuggest) {
		this.healthSuggest = healthSuggest;
	}
	public void setProcessTime(long processTime) {
		this.processTime = processTime;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	
	
}
