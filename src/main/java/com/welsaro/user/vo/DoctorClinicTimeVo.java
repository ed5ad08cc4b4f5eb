/*
 * Holds one clinic time slot as start and end text plus a use flag, filled from JSON and flattened
 * to a Parcel in the order start, end, flag.
 */
package com.welsaro.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class DoctorClinicTimeVo implements Parcelable {

    private String startTime;

    private String endTime;

    private boolean use;

    public DoctorClinicTimeVo() {
    }

    public String getStartTime() {
        return startTime;
    }

    public void fromJson(JSONObject json) {
        if (json != null) {
            startTime = json.optString("startTime");
            endTime = json.optString("endTime");
            // A missing use key yields false.
            use = json.optBoolean("use");
        }
    }

    public String getEndTime() {
        return endTime;
    }

    public boolean isUse() {
        return use;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.startTime);
        parcel.writeString(this.endTime);
        // The flag travels as an int: true is written as 1 and false as 0, and the Parcel
        // constructor reads back only 1 as true.
        parcel.writeInt(this.use ? 1 : 0);
    }


    DoctorClinicTimeVo(Parcel parcel) {
        this.startTime = parcel.readString();
        this.endTime = parcel.readString();
        this.use = parcel.readInt() == 1;
    }

    public static final Parcelable.Creator<DoctorClinicTimeVo> CREATOR = new DoctorClinicTimeVoCreator();
}
