package com.welsaro.user.speedtools.alarmModel;

import java.io.Serializable;
import java.util.Date;

/**
 * One row of the alarms table, in column order:
 * _id, hour, min, daysofweek, alarmtime, enable, alerttype, title, snooze, alert, ringname,
 * volume, vibrate, background, timeinmils.
 * "alert" is the user's note, "background" the ring sound id as a decimal string, "daysofweek"
 * the repeat bits (1 = Monday .. 0x40 = Sunday, 0 = once) and "alerttype" 0 for a custom alarm,
 * 1 for an outpatient reminder that rings at timeinmils.
 */
public class AlarmItem implements Serializable {

    private int id;
    private TimeInDay time;
    private int daysOfWeek;
    private int alarmTime;
    private int enabled;
    private int alertType;
    private String title;
    private int snooze;
    private String alert;
    private String ringName;
    private int volume;
    private int vibrate;
    private String background;
    private long timeInMillis;

    public AlarmItem(int id, TimeInDay time, int daysOfWeek, int alarmTime, int enabled, int alertType,
                     String title, int snooze, String alert, String ringName, int volume, int vibrate,
                     String background, long timeInMillis) {
        this.id = id;
        this.time = time;
        this.daysOfWeek = daysOfWeek;
        this.alarmTime = alarmTime;
        this.enabled = enabled;
        this.alertType = alertType;
        this.title = title;
        this.snooze = snooze;
        this.alert = alert;
        this.ringName = ringName;
        this.volume = volume;
        this.vibrate = vibrate;
        this.background = background;
        this.timeInMillis = timeInMillis;
    }

    public int getId() {
        return id;
    }

    public TimeInDay getTime() {
        return time;
    }

    public TimeInDay getAlarmTime() {
        return time;
    }

    public int getRepeat() {
        return daysOfWeek;
    }

    public int getWeeks() {
        return daysOfWeek;
    }

    /** Minutes the alarm rings before it stops by itself. */
    public int getRingMinutes() {
        return alarmTime;
    }

    public int getEnabled() {
        return enabled;
    }

    public int getAlertType() {
        return alertType;
    }

    public String getContent() {
        return alert;
    }

    public String getNote() {
        return alert;
    }

    public int getVibrate() {
        return vibrate;
    }

    public String getRingtone() {
        return background;
    }

    public void setBackGround(String background) {
        this.background = background;
    }

    public long getTimeInMillis() {
        return timeInMillis;
    }

    public Date getDateTime() {
        return new Date(timeInMillis);
    }
}
