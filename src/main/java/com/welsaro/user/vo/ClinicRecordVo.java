/*
 * Reads one consultation record from a server object with parseJson and passes it between
 * components as a Parcelable, together with a local unread flag. unread never comes from JSON:
 * only setUnread or a parcel sets it. writeToParcel and the Parcel constructor must handle the
 * sixteen fields in the same order.
 */
package com.welsaro.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * One row of the text or video consultation record lists (recordList[] of *_recordList): the
 * outpatient id and status, the booked day and hours, and the doctor.
 */
public class ClinicRecordVo implements Parcelable {

    private int id;

    /**
     * Kept as the raw number from the server.
     */
    private int status;

    private String date;

    private String weekday;

    private String time;

    private String startTime;

    private String endTime;

    private int doctorId;

    private String doctorName;

    private String doctorPicUrl;

    /**
     * Filled from the hospitalDepartmentsName key, not from a key of the same name.
     */
    private String departmentName;

    private String doctorLevelName;

    private String hospitalName;

    private String doctorSummary;

    private String lastTalk;

    // Set while a push for this record has not been looked at yet (red dot).
    private boolean unread;

    /**
     * Numbers stay 0, strings null and unread false until parseJson or a parcel fills them.
     */
    public ClinicRecordVo() {
    }

    /**
     * A null object is ignored; missing keys read as 0 or empty strings.
     */
    public void parseJson(JSONObject json) {
        if (json != null) {
            // Each call overwrites every parsed field, while unread keeps its current value.
            id = json.optInt("id");
            status = json.optInt("status");
            date = json.optString("date");
            weekday = json.optString("weekday");
            time = json.optString("time");
            startTime = json.optString("startTime");
            endTime = json.optString("endTime");
            doctorId = json.optInt("doctorId");
            doctorName = json.optString("doctorName");
            doctorPicUrl = json.optString("doctorPicUrl");
            departmentName = json.optString("hospitalDepartmentsName");
            doctorLevelName = json.optString("doctorLevelName");
            hospitalName = json.optString("hospitalName");
            doctorSummary = json.optString("doctorSummary");
            lastTalk = json.optString("lastTalk");
        }
    }

    public int getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    public String getDate() {
        return date;
    }

    public String getWeekday() {
        return weekday;
    }

    public String getTime() {
        return time;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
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

    public String getDepartmentName() {
        return departmentName;
    }

    public String getDoctorLevelName() {
        return doctorLevelName;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public String getDoctorSummary() {
        return doctorSummary;
    }

    public String getLastTalk() {
        return lastTalk;
    }

    public boolean isUnread() {
        return unread;
    }

    /**
     * The only way to change unread besides unparcelling; the value survives a parcel.
     */
    public void setUnread(boolean unread) {
        this.unread = unread;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags argument is not used; the fields are written in declaration order.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.id);
        parcel.writeInt(this.status);
        parcel.writeString(this.date);
        parcel.writeString(this.weekday);
        parcel.writeString(this.time);
        parcel.writeString(this.startTime);
        parcel.writeString(this.endTime);
        parcel.writeInt(this.doctorId);
        parcel.writeString(this.doctorName);
        parcel.writeString(this.doctorPicUrl);
        parcel.writeString(this.departmentName);
        parcel.writeString(this.doctorLevelName);
        parcel.writeString(this.hospitalName);
        parcel.writeString(this.doctorSummary);
        parcel.writeString(this.lastTalk);
        // The boolean goes as an int, 1 for true and 0 for false; the constructor treats only 1 as
        // true.
        parcel.writeInt(this.unread ? 1 : 0);
    }

    /**
     * Package-private, for the creator. Each read must line up with a write in writeToParcel, or
     * every later field gets the wrong value.
     */
    ClinicRecordVo(Parcel parcel) {
        this.id = parcel.readInt();
        this.status = parcel.readInt();
        this.date = parcel.readString();
        this.weekday = parcel.readString();
        this.time = parcel.readString();
        this.startTime = parcel.readString();
        this.endTime = parcel.readString();
        this.doctorId = parcel.readInt();
        this.doctorName = parcel.readString();
        this.doctorPicUrl = parcel.readString();
        this.departmentName = parcel.readString();
        this.doctorLevelName = parcel.readString();
        this.hospitalName = parcel.readString();
        this.doctorSummary = parcel.readString();
        this.lastTalk = parcel.readString();
        this.unread = parcel.readInt() == 1;
    }

    /**
     * The static CREATOR field that Parcel looks up by name to rebuild instances.
     */
    public static final Parcelable.Creator<ClinicRecordVo> CREATOR = new ClinicRecordVoCreator();
}
