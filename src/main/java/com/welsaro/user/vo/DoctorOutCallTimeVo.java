/*
 * Parses one schedule day from a JSON object with fromJson and passes it between components as a
 * Parcelable. There are no setters, so the four strings are set only by fromJson or by the Parcel
 * constructor.
 */
package com.welsaro.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * One day a doctor sits: weekday name ("周一"...), date (yyyy-MM-dd) and the hours of that day.
 */
public class DoctorOutCallTimeVo implements Parcelable {

    private String week;

    private String date;

    private String startTime;

    private String endTime;

    public DoctorOutCallTimeVo() {
    }

    /**
     * A null object is ignored; missing keys become empty strings.
     */
    public void fromJson(JSONObject json) {
        if (json != null) {
            // Fields keep their earlier values only when json is null; otherwise all four are
            // overwritten.
            week = json.optString("week");
            date = json.optString("date");
            startTime = json.optString("startTime");
            endTime = json.optString("endTime");
        }
    }

    public String getWeek() {
        return week;
    }

    public String getDate() {
        return date;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Written in the same order the Parcel constructor reads them, week first.
        parcel.writeString(this.week);
        parcel.writeString(this.date);
        parcel.writeString(this.startTime);
        parcel.writeString(this.endTime);
    }

    /**
     * Reads the four strings back in writeToParcel's order, so each lands in its own field.
     */
    DoctorOutCallTimeVo(Parcel parcel) {
        this.week = parcel.readString();
        this.date = parcel.readString();
        this.startTime = parcel.readString();
        this.endTime = parcel.readString();
    }

    public static final Parcelable.Creator<DoctorOutCallTimeVo> CREATOR = new DoctorOutCallTimeVoCreator();
}
