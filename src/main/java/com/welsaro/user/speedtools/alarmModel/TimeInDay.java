package com.welsaro.user.speedtools.alarmModel;

import java.io.Serializable;

/**
 * An hour and minute of the day; toString gives "HH:mm", e.g. 7 and 5 give "07:05".
 */
public class TimeInDay implements Serializable {

    private int hour;
    private int minute;

    public TimeInDay(int hour, int minute) {
        setTime(hour, minute);
    }

    public void setTime(int hour, int minute) {
        this.hour = hour;
        this.minute = minute;
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    @Override
    public String toString() {
        return String.format("%02d:%02d", hour, minute);
    }
}
