/*
 * Holds one multi-parameter reading (blood oxygen, high and low values, heart rate, breathe,
 * temperature and two time strings) that can be filled from JSON or field by field through
 * setters, and passed as a Parcelable. fromJson and the parcel form cover the same ten fields.
 * label and sampleTime are set only through their setters and are not parceled.
 */
package com.welsaro.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class MPDetectionRecordVo implements Parcelable {

    private int userId;

    private int multParamersId;

    private String bloodOxygen;

    private int highVoltage;

    private int lowVoltage;

    private int heartRate;

    private int breathe;

    private String temperature;

    private String createTime;

    private String lastTime;

    /**
     * label and sampleTime live only in memory; after a Parcel round trip they are null and 0.
     */
    private String label;

    private long sampleTime;

    public MPDetectionRecordVo() {
    }

    public String getLabel() {
        return label;
    }

    public void setHighVoltage(int highVoltage) {
        this.highVoltage = highVoltage;
    }

    public void setSampleTime(long sampleTime) {
        this.sampleTime = sampleTime;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void fromJson(JSONObject json) {
        if (json != null) {
            userId = json.optInt("userId");
            multParamersId = json.optInt("multParamersId");
            bloodOxygen = json.optString("bloodOxygen");
            // highVoltage is read from the key heighVoltagge, spelled as it stands; JSON that
            // carries the value under any other key leaves this field at 0.
            highVoltage = json.optInt("heighVoltagge");
            lowVoltage = json.optInt("lowVoltage");
            heartRate = json.optInt("heartRate");
            breathe = json.optInt("breathe");
            temperature = json.optString("temperature");
            createTime = json.optString("createTime");
            lastTime = json.optString("lastTime");
        }
    }

    public long getSampleTime() {
        return sampleTime;
    }

    public void setLowVoltage(int lowVoltage) {
        this.lowVoltage = lowVoltage;
    }

    public void setBloodOxygen(String bloodOxygen) {
        this.bloodOxygen = bloodOxygen;
    }

    public String getBloodOxygen() {
        return bloodOxygen;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }

    public int getHighVoltage() {
        return highVoltage;
    }

    public void setBreathe(int breathe) {
        this.breathe = breathe;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getLowVoltage() {
        return lowVoltage;
    }

    public int getHeartRate() {
        return heartRate;
    }

    public int getBreathe() {
        return breathe;
    }

    /**
     * Returns an empty string both for a null field and for the literal text null, so callers can
     * display the result directly; any other value, including an empty string, is returned as is.
     */
    public String getTemperature() {
        if (temperature == null || "null".equals(temperature))
            return "";
        return temperature;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getLastTime() {
        return lastTime;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.userId);
        parcel.writeInt(this.multParamersId);
        parcel.writeString(this.bloodOxygen);
        parcel.writeInt(this.highVoltage);
        parcel.writeInt(this.lowVoltage);
        parcel.writeInt(this.heartRate);
        parcel.writeInt(this.breathe);
        // The raw field is parceled rather than the getter's result, so a stored null text reaches
        // the receiver unchanged and its getter maps it to empty again.
        parcel.writeString(this.temperature);
        parcel.writeString(this.createTime);
        parcel.writeString(this.lastTime);
    }


    MPDetectionRecordVo(Parcel parcel) {
        this.userId = parcel.readInt();
        this.multParamersId = parcel.readInt();
        this.bloodOxygen = parcel.readString();
        this.highVoltage = parcel.readInt();
        this.lowVoltage = parcel.readInt();
        this.heartRate = parcel.readInt();
        this.breathe = parcel.readInt();
        this.temperature = parcel.readString();
        this.createTime = parcel.readString();
        this.lastTime = parcel.readString();
    }

    public static final Parcelable.Creator<MPDetectionRecordVo> CREATOR = new MPDetectionRecordVoCreator();
}
