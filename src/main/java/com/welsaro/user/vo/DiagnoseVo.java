/*
 * Holds six text fields of a diagnosis and carries them between Android components as a
 * Parcelable. Setters fill it, and the Parcel form is the six strings in one fixed order.
 * writeToParcel and the package-private Parcel constructor must list the fields in the same order,
 * because a Parcel is read back by position. CREATOR is the Parcelable.Creator the platform looks
 * up to rebuild an instance.
 */
package com.welsaro.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A consultation's diagnosis as the diagnosis screens show it.
 */
public class DiagnoseVo implements Parcelable {

    private String diagnosis;

    private String treatmentOptions;

    private String drugs;

    private String suggestTime;

    private String healthAdvice;

    private String notice;

    public DiagnoseVo() {
    }

    public String getDiagnosis() {
        return diagnosis;
    }

    public void setDiagnosis(String diagnosis) {
        this.diagnosis = diagnosis;
    }

    public String getTreatmentOptions() {
        return treatmentOptions;
    }

    public void setTreatmentOptions(String treatmentOptions) {
        this.treatmentOptions = treatmentOptions;
    }

    public String getDrugs() {
        return drugs;
    }

    public void setDrugs(String drugs) {
        this.drugs = drugs;
    }

    public String getSuggestTime() {
        return suggestTime;
    }

    public void setSuggestTime(String suggestTime) {
        this.suggestTime = suggestTime;
    }

    public String getHealthAdvice() {
        return healthAdvice;
    }

    public void setHealthAdvice(String healthAdvice) {
        this.healthAdvice = healthAdvice;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    @Override
    public int describeContents() {
        // Nothing written here is a file descriptor, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order is the read order of the Parcel constructor below. A new field has to go
        // in at the same position in both.
        parcel.writeString(this.diagnosis);
        parcel.writeString(this.treatmentOptions);
        parcel.writeString(this.drugs);
        parcel.writeString(this.suggestTime);
        parcel.writeString(this.healthAdvice);
        parcel.writeString(this.notice);
    }

    /**
     * Package-private, so it is reachable from a creator in this package. Reads must match
     * writeToParcel one for one, or each field would take the next one's value.
     */
    DiagnoseVo(Parcel parcel) {
        this.diagnosis = parcel.readString();
        this.treatmentOptions = parcel.readString();
        this.drugs = parcel.readString();
        this.suggestTime = parcel.readString();
        this.healthAdvice = parcel.readString();
        this.notice = parcel.readString();
    }

    public static final Parcelable.Creator<DiagnoseVo> CREATOR = new DiagnoseVoCreator();
}
