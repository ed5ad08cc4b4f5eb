package com.welsaro.user.vo;

/**
 * One health diary entry: its day as a yyyymmdd number (the list's section header), its time of
 * day and its text.
 */
public class DiaryEntry {

    private long date;
    private String time;
    private String content;

    public DiaryEntry(long date, String time, String content) {
        this.date = date;
        this.time = time;
        this.content = content;
    }

    public long getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }
}
