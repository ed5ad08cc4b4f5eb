/*
 * Holds the fixed state of one calendar cell. It is set once through the seven-argument
 * constructor and read through getters; there are no setters.
 */
package com.welsaro.user.vo;

/**
 * One cell of the diary calendar. The no-argument cell is a blank (day 0, not a valid day).
 */
public class CalendarDay {

    private int year;
    private int month;
    private int day;
    private boolean today;
    private boolean enabled;
    private boolean hasRecord;
    private boolean validDay;

    public CalendarDay() {
    }

    /**
     * Stores the values as given, with no range check, so the caller must pass a real date; month
     * uses whatever base the caller picks.
     */
    public CalendarDay(int year, int month, int day, boolean isToday, boolean enabled, boolean hasRecord, boolean validDay) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.today = isToday;
        this.enabled = enabled;
        this.hasRecord = hasRecord;
        this.validDay = validDay;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public boolean isToday() {
        return today;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean hasRecord() {
        return hasRecord;
    }

    public boolean isValidDay() {
        return validDay;
    }
}
