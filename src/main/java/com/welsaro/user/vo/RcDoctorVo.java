/*
 * Holds the outpatient id and the doctor from a consultation submit reply. parseJson fills it, and
 * it is carried as a Parcelable in the order opId, doctorId, doctorName, doctorImage.
 */
package com.welsaro.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * The text consultation just submitted ("record" of textOutPatient_diseaseSubmit): its outpatient id
 * and the doctor it was given to.
 */
public class RcDoctorVo implements Parcelable {

    private int opId;

    private int doctorId;

    private String doctorName;

    private String doctorImage;

    public RcDoctorVo() {
    }

    /**
     * A null object is ignored; missing keys read as 0 or empty strings.
     */
    public void parseJson(JSONObject json) {
        if (json != null) {
            // The JSON key is "id", not "opId"; renaming either side breaks the mapping.
            opId = json.optInt("id");
            doctorId = json.optInt("doctorId");
            doctorName = json.optString("doctorName");
            doctorImage = json.optString("doctorImage");
        }
    }

    public int getOpId() {
        return opId;
    }

    public int getDoctorId() {
        return doctorId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getDoctorImage() {
        return doctorImage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Two ints are written, then two strings, and the Parcel constructor mirrors this order.
        // Both ids are ints, so swapping their order on one side alone would swap the ids without
        // any error.
        parcel.writeInt(this.opId);
        parcel.writeInt(this.doctorId);
        parcel.writeString(this.doctorName);
        parcel.writeString(this.doctorImage);
    }

    RcDoctorVo(Parcel parcel) {
        this.opId = parcel.readInt();
        this.doctorId = parcel.readInt();
        this.doctorName = parcel.readString();
        this.doctorImage = parcel.readString();
    }

    public static final Parcelable.Creator<RcDoctorVo> CREATOR = new RcDoctorVoCreator();
}
