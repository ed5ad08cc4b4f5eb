/*
 * Holds the form data a patient enters, built through setters and passed between screens as a
 * Parcelable with two ints and eight strings. hospitalDepartmentsId and doctorLevel have setters
 * but no getters, so their values can only come back out through the Parcel. writeToParcel and the
 * Parcel constructor list the ten fields in the same order, because the Parcel format is
 * positional.
 */
package com.welsaro.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The illness form a patient fills in before a text or video consultation.
 */
public class TextOutpatientRecordVo implements Parcelable {

    /**
     * Stays 0 until setUserId is called; a 0 is written to the Parcel like any other value.
     */
    private int userId;

    private String userTrueName;

    /**
     * Written third, right after userTrueName. Both ints are read by position, so moving one of
     * them without the other breaks reading.
     */
    private int hospitalDepartmentsId;

    /**
     * Only written out and read back through the Parcel; no getter exposes it.
     */
    private String doctorLevel;

    private String currentDisease;

    private String medicationHistory;

    private String duration;

    private String pastMedicalHistory;

    private String allergicHistory;

    private String hopeGetHelp;

    public TextOutpatientRecordVo() {
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserTrueName() {
        return userTrueName;
    }

    public void setUserTrueName(String userTrueName) {
        this.userTrueName = userTrueName;
    }

    public void setHospitalDepartmentsId(int hospitalDepartmentsId) {
        this.hospitalDepartmentsId = hospitalDepartmentsId;
    }

    public void setDoctorLevel(String doctorLevel) {
        this.doctorLevel = doctorLevel;
    }

    public String getCurrentDisease() {
        return currentDisease;
    }

    public void setCurrentDisease(String currentDisease) {
        this.currentDisease = currentDisease;
    }

    public String getMedicationHistory() {
        return medicationHistory;
    }

    public void setMedicationHistory(String medicationHistory) {
        this.medicationHistory = medicationHistory;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getPastMedicalHistory() {
        return pastMedicalHistory;
    }

    public void setPastMedicalHistory(String pastMedicalHistory) {
        this.pastMedicalHistory = pastMedicalHistory;
    }

    public String getAllergicHistory() {
        return allergicHistory;
    }

    public void setAllergicHistory(String allergicHistory) {
        this.allergicHistory = allergicHistory;
    }

    public String getHopeGetHelp() {
        return hopeGetHelp;
    }

    public void setHopeGetHelp(String hopeGetHelp) {
        this.hopeGetHelp = hopeGetHelp;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The order is userId, userTrueName, hospitalDepartmentsId, doctorLevel, then the six
        // illness strings. Keep it in step with the Parcel constructor.
        parcel.writeInt(this.userId);
        parcel.writeString(this.userTrueName);
        parcel.writeInt(this.hospitalDepartmentsId);
        parcel.writeString(this.doctorLevel);
        parcel.writeString(this.currentDisease);
        parcel.writeString(this.medicationHistory);
        parcel.writeString(this.duration);
        parcel.writeString(this.pastMedicalHistory);
        parcel.writeString(this.allergicHistory);
        parcel.writeString(this.hopeGetHelp);
    }

    /**
     * Reads each field back at the position writeToParcel gave it. A string that was never set is
     * written as null and reads back as null.
     */
    TextOutpatientRecordVo(Parcel parcel) {
        this.userId = parcel.readInt();
        this.userTrueName = parcel.readString();
        this.hospitalDepartmentsId = parcel.readInt();
        this.doctorLevel = parcel.readString();
        this.currentDisease = parcel.readString();
        this.medicationHistory = parcel.readString();
        this.duration = parcel.readString();
        this.pastMedicalHistory = parcel.readString();
        this.allergicHistory = parcel.readString();
        this.hopeGetHelp = parcel.readString();
    }

    public static final Parcelable.Creator<TextOutpatientRecordVo> CREATOR = new TextOutpatientRecordVoCreator();
}
