/*
 * Carries a doctor's profile together with this week's and next week's lists of
 * DoctorOutCallTimeVo entries, filled from a JSON object and passed between Android components as
 * a Parcelable. fromJson reads the scalar fields and then builds each list by calling fromJson on
 * a fresh DoctorOutCallTimeVo for every array element. writeToParcel and the Parcel constructor
 * move fifteen values in one shared order, with the two lists written by writeList and read back
 * by readArrayList using DoctorOutCallTimeVo's class loader.
 */
package com.welsaro.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DoctorVo implements Parcelable {

    private int doctorId;

    private String doctorName;

    private String doctorSummary;

    private String doctorTel;

    private String doctorPicUrl;

    private String doctorLevelName;

    private String hospitalName;

    private int hospitalId;

    private int hospitalDepartmentsId;

    private String hospitalDepartmentsName;

    private String doctorLevel;

    /**
     * After fromJson both schedule lists are non-null, though possibly empty; the setters replace
     * them wholesale and store the given list reference as is.
     */
    private List<DoctorOutCallTimeVo> thisWeekOutCall;

    private List<DoctorOutCallTimeVo> nextWeekOutCall;

    private String cost;

    private String hospitalDeptType;

    public DoctorVo() {
    }

    public String getDoctorLevel() {
        return doctorLevel;
    }

    public void setThisWeekOutCall(List<DoctorOutCallTimeVo> thisWeekOutCall) {
        this.thisWeekOutCall = thisWeekOutCall;
    }

    public int getDoctorId() {
        return doctorId;
    }

    /**
     * Null input is ignored and leaves every field untouched, including lists set earlier.
     * Otherwise both lists are replaced, so a later fromJson overwrites lists supplied through the
     * setters.
     */
    public void fromJson(JSONObject json) {
        if (json != null) {
            doctorId = json.optInt("doctorId");
            doctorName = json.optString("doctorName");
            doctorSummary = json.optString("doctorSummary");
            doctorTel = json.optString("doctorTel");
            doctorPicUrl = json.optString("doctorPicUrl");
            doctorLevelName = json.optString("doctorLevelName");
            hospitalName = json.optString("hospitalName");
            hospitalId = json.optInt("hospitalId");
            hospitalDepartmentsId = json.optInt("hospitalDepartmentsId");
            hospitalDepartmentsName = json.optString("hospitalDepartmentsName");
            doctorLevel = json.optString("doctorLevel");
            // A missing key or a non-array value gives null here, and the guard then leaves an
            // empty list rather than a null field.
            JSONArray _json = json.optJSONArray("thisWeekOutCall");
            List<DoctorOutCallTimeVo> _vo = new ArrayList<>();
            if (_json != null && _json.length() > 0) {
                for (int i = 0; i < _json.length(); i++) {
                    DoctorOutCallTimeVo vo = new DoctorOutCallTimeVo();
                    // optJSONObject gives null for an element that is not an object, and that null
                    // is passed on to fromJson; an entry is added for every slot either way, so
                    // the list gets one entry per array slot.
                    vo.fromJson(_json.optJSONObject(i));
                    _vo.add(vo);
                }
            }
            thisWeekOutCall = _vo;
            // The same locals are reused for the second array; _vo has to be a new list here,
            // otherwise nextWeekOutCall would share and extend thisWeekOutCall's list.
            _json = json.optJSONArray("nextWeekOutCall");
            _vo = new ArrayList<>();
            if (_json != null && _json.length() > 0) {
                for (int i = 0; i < _json.length(); i++) {
                    DoctorOutCallTimeVo vo = new DoctorOutCallTimeVo();
                    vo.fromJson(_json.optJSONObject(i));
                    _vo.add(vo);
                }
            }
            nextWeekOutCall = _vo;
            cost = json.optString("cost");
            hospitalDeptType = json.optString("hospitalDeptType");
        }
    }

    public String getCost() {
        return cost;
    }

    public void setNextWeekOutCall(List<DoctorOutCallTimeVo> nextWeekOutCall) {
        this.nextWeekOutCall = nextWeekOutCall;
    }

    public String getHospitalDeptType() {
        return hospitalDeptType;
    }

    public List<DoctorOutCallTimeVo> getThisWeekOutCall() {
        return thisWeekOutCall;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public List<DoctorOutCallTimeVo> getNextWeekOutCall() {
        return nextWeekOutCall;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getDoctorSummary() {
        return doctorSummary;
    }

    public String getDoctorPicUrl() {
        return doctorPicUrl;
    }

    public String getDoctorLevelName() {
        return doctorLevelName;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public int getHospitalId() {
        return hospitalId;
    }

    public int getHospitalDepartmentsId() {
        return hospitalDepartmentsId;
    }

    public String getHospitalDepartmentsName() {
        return hospitalDepartmentsName;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.doctorId);
        parcel.writeString(this.doctorName);
        parcel.writeString(this.doctorSummary);
        parcel.writeString(this.doctorTel);
        parcel.writeString(this.doctorPicUrl);
        parcel.writeString(this.doctorLevelName);
        parcel.writeString(this.hospitalName);
        parcel.writeInt(this.hospitalId);
        parcel.writeInt(this.hospitalDepartmentsId);
        parcel.writeString(this.hospitalDepartmentsName);
        parcel.writeString(this.doctorLevel);
        // The two lists sit between doctorLevel and cost; the constructor must read them at the
        // same point, or cost and hospitalDeptType would be read from list data.
        parcel.writeList(thisWeekOutCall);
        parcel.writeList(nextWeekOutCall);
        parcel.writeString(this.cost);
        parcel.writeString(this.hospitalDeptType);
    }

    DoctorVo(Parcel parcel) {
        this.doctorId = parcel.readInt();
        this.doctorName = parcel.readString();
        this.doctorSummary = parcel.readString();
        this.doctorTel = parcel.readString();
        this.doctorPicUrl = parcel.readString();
        this.doctorLevelName = parcel.readString();
        this.hospitalName = parcel.readString();
        this.hospitalId = parcel.readInt();
        this.hospitalDepartmentsId = parcel.readInt();
        this.hospitalDepartmentsName = parcel.readString();
        this.doctorLevel = parcel.readString();
        // The class loader lets Parcel resolve DoctorOutCallTimeVo while rebuilding elements, and
        // readArrayList builds a new ArrayList, so the rebuilt object does not share list
        // instances with the one written.
        thisWeekOutCall = parcel.readArrayList(DoctorOutCallTimeVo.class.getClassLoader());
        nextWeekOutCall = parcel.readArrayList(DoctorOutCallTimeVo.class.getClassLoader());
        this.cost = parcel.readString();
        this.hospitalDeptType = parcel.readString();
    }

    public static final Parcelable.Creator<DoctorVo> CREATOR = new DoctorVoCreator();
}
