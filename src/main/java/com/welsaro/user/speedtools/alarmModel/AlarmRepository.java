/*
 * Stores alarms as rows of AlarmsContentProvider and keeps AlarmManager in step with them. save
 * and addAlarm build the row with toValues and hand it to a save task, while deleteAlarm,
 * setAlarmEnabled and snooze change the schedule directly. rescheduleAll walks every row, computes
 * each enabled alarm's next time with nextTime and arms it, or cancels it when there is none. arm
 * and cancel both go through alertIntent, whose request code is the alarm id, so one id maps to
 * one pending alert.
 */
package com.welsaro.user.speedtools.alarmModel;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;

import com.welsaro.user.speedtools.alarms.AlertActivity;

import java.util.Calendar;

/**
 * Reads and writes alarms through AlarmsContentProvider and arms every enabled alarm with
 * AlarmManager, so AlertActivity opens (with extra "alarm_id") at the alarm's next time.
 */
public class AlarmRepository {

    /**
     * Projection for every query here; the names must match the columns fromCursor reads and
     * toValues writes.
     */
    private static final String[] COLUMNS = {"_id", "hour", "min", "daysofweek", "alarmtime", "enable", "alerttype",
            "title", "snooze", "alert", "ringname", "volume", "vibrate", "background", "timeinmils"};

    /**
     * The row at the cursor's position, or null when its alerttype is not the one asked for (0
     * custom alarm, 1 outpatient reminder).
     */
    public static AlarmItem fromCursor(Cursor c, int alertType) {
        // Indexes are looked up by name, so projection order does not matter, but every column
        // read here must be in the cursor.
        if (c.getInt(c.getColumnIndex("alerttype")) != alertType) {
            return null;
        }
        return new AlarmItem(c.getInt(c.getColumnIndex("_id")),
                new TimeInDay(c.getInt(c.getColumnIndex("hour")), c.getInt(c.getColumnIndex("min"))),
                c.getInt(c.getColumnIndex("daysofweek")), c.getInt(c.getColumnIndex("alarmtime")),
                c.getInt(c.getColumnIndex("enable")), c.getInt(c.getColumnIndex("alerttype")),
                c.getString(c.getColumnIndex("title")), c.getInt(c.getColumnIndex("snooze")),
                c.getString(c.getColumnIndex("alert")), c.getString(c.getColumnIndex("ringname")),
                c.getInt(c.getColumnIndex("volume")), c.getInt(c.getColumnIndex("vibrate")),
                c.getString(c.getColumnIndex("background")), c.getLong(c.getColumnIndex("timeinmils")));
    }

    public static void save(Context context, boolean isNew, int id, int hour, int min, int daysOfWeek, int alarmTime,
                            int enabled, int alertType, String title, int snooze, String alert, String ringName,
                            int volume, int vibrate, String background) {
        // timeinmils is stored as 0 here; nextTime reads that column only for alerttype 1.
        ContentValues values = toValues(hour, min, daysOfWeek, alarmTime, enabled, alertType, title, snooze, alert,
                ringName, volume, vibrate, background, 0L);
        new AlarmSaveTask(isNew, context.getContentResolver(), values, id, context).execute();
    }

    /**
     * Saves a reminder that rings once at timeInMillis; hour and minute are taken from that time.
     */
    public static void addAlarm(Context context, boolean isNew, int id, int enabled, int alertType, String title,
                                int snooze, String alert, String ringName, int volume, int vibrate, String background,
                                long timeInMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMillis);
        // daysofweek 0 and alarmtime 5, which AlarmService reads as the minutes the reminder
        // rings; e.g. a time of 14:30 stores hour 14 and minute 30 in the device's time zone.
        ContentValues values = toValues(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), 0, 5,
                enabled, alertType, title, snooze, alert, ringName, volume, vibrate, background, timeInMillis);
        new AlarmSaveWithExpiryTask(isNew, context.getContentResolver(), values, id, timeInMillis, context).execute();
    }

    private static ContentValues toValues(int hour, int min, int daysOfWeek, int alarmTime, int enabled, int alertType,
                                          String title, int snooze, String alert, String ringName, int volume,
                                          int vibrate, String background, long timeInMillis) {
        ContentValues values = new ContentValues();
        values.put("hour", hour);
        values.put("min", min);
        values.put("daysofweek", daysOfWeek);
        values.put("alarmtime", alarmTime);
        values.put("enable", enabled);
        values.put("alerttype", alertType);
        values.put("title", title);
        values.put("snooze", snooze);
        values.put("alert", alert);
        values.put("ringname", ringName);
        values.put("volume", volume);
        values.put("vibrate", vibrate);
        values.put("background", background);
        values.put("timeinmils", timeInMillis);
        return values;
    }

    public static void deleteAlarm(Context context, int id) {
        // The row goes first, then any armed alert for the same id is cancelled; cancel does
        // nothing when the id was never armed.
        context.getContentResolver().delete(ContentUris.withAppendedId(AlarmsContentProvider.contentUri, id), null, null);
        cancel(context, id);
    }

    public static void setAlarmEnabled(Context context, int id, boolean enabled) {
        ContentValues values = new ContentValues();
        values.put("enable", enabled ? 1 : 0);
        context.getContentResolver().update(ContentUris.withAppendedId(AlarmsContentProvider.contentUri, id), values, null, null);
        // Runs after the update so the new enable value is read; every row is rescheduled, not
        // only this one.
        rescheduleAll(context);
    }

    /** The alarm with this id whatever its type, or null when there is no such row. */
    public static AlarmItem getAlarm(Context context, int id) {
        Cursor cursor = context.getContentResolver().query(ContentUris.withAppendedId(AlarmsContentProvider.contentUri, id),
                COLUMNS, null, null, null);
        AlarmItem alarm = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // Passes the row's own alerttype, so fromCursor never filters the row out here.
                alarm = fromCursor(cursor, cursor.getInt(cursor.getColumnIndex("alerttype")));
            }
            cursor.close();
        }
        return alarm;
    }

    /** Rings the alarm again at atMillis. */
    public static void snooze(Context context, int id, long atMillis) {
        // Arms without touching the row, so a later rescheduleAll replaces the snooze time with
        // the alarm's regular next time.
        arm(context, id, atMillis);
    }

    /**
     * Arms every enabled alarm at its next time and cancels the disabled ones. An outpatient
     * reminder rings at its timeinmils if still ahead; a custom alarm at its hour and minute on the
     * next repeat day (bit 1 = Monday .. 0x40 = Sunday), or the next such time when it repeats on
     * no day.
     */
    public static void rescheduleAll(Context context) {
        Cursor cursor = context.getContentResolver().query(AlarmsContentProvider.contentUri, COLUMNS, null, null, null);
        if (cursor == null) {
            return;
        }
        long now = System.currentTimeMillis();
        while (cursor.moveToNext()) {
            // The row's own alerttype is passed, so alarm is never null.
            AlarmItem alarm = fromCursor(cursor, cursor.getInt(cursor.getColumnIndex("alerttype")));
            // Disabled rows and reminders whose time has passed get 0, which leads to cancel.
            long next = alarm.getEnabled() == 1 ? nextTime(alarm, now) : 0L;
            if (next > 0) {
                arm(context, alarm.getId(), next);
            } else {
                cancel(context, alarm.getId());
            }
        }
        cursor.close();
    }

    private static long nextTime(AlarmItem alarm, long now) {
        if (alarm.getAlertType() == 1) {
            // A reminder has one fixed time; once it is not after now the result is 0 and nothing
            // is armed.
            return alarm.getTimeInMillis() > now ? alarm.getTimeInMillis() : 0L;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(now);
        calendar.set(Calendar.HOUR_OF_DAY, alarm.getTime().getHour());
        calendar.set(Calendar.MINUTE, alarm.getTime().getMinute());
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // A time equal to now counts as past: at exactly 07:00:00.000 a 07:00 alarm moves to
        // tomorrow.
        if (calendar.getTimeInMillis() <= now) {
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        }
        // Only the seven day bits count; with none set the result is the next occurrence of the
        // hour and minute, within one day.
        int days = alarm.getRepeat() & 0x7f;
        if (days != 0) {
            // Calendar counts Sunday as 1; bit 0 is Monday.
            while ((days & (1 << ((calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7))) == 0) {
                // E.g. 07:00 Monday-only (days 1) at Friday 08:00: today's 07:00 is past, so
                // Saturday (DAY_OF_WEEK 7, bit 0x20) is tried, then Sunday (1, bit 0x40), then
                // Monday (2, bit 1) matches; a non-zero days ends the loop within seven steps.
                calendar.add(Calendar.DAY_OF_YEAR, 1);
            }
        }
        return calendar.getTimeInMillis();
    }

    private static PendingIntent alertIntent(Context context, int id, int flags) {
        Intent intent = new Intent(context, AlertActivity.class);
        intent.putExtra("alarm_id", id);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Extras take no part in PendingIntent matching but the request code does, so each alarm
        // id has its own alert; FLAG_IMMUTABLE is required from API 31 on.
        return PendingIntent.getActivity(context, id, intent, flags | PendingIntent.FLAG_IMMUTABLE);
    }

    private static void arm(Context context, int id, long atMillis) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pi = alertIntent(context, id, PendingIntent.FLAG_UPDATE_CURRENT);
        // From API 31 setExact throws SecurityException without the exact-alarm permission, so the
        // inexact set is used then; below API 19 set is already exact.
        if (Build.VERSION.SDK_INT >= 31 && !am.canScheduleExactAlarms()) {
            am.set(AlarmManager.RTC_WAKEUP, atMillis, pi);
        } else if (Build.VERSION.SDK_INT >= 19) {
            am.setExact(AlarmManager.RTC_WAKEUP, atMillis, pi);
        } else {
            am.set(AlarmManager.RTC_WAKEUP, atMillis, pi);
        }
    }

    private static void cancel(Context context, int id) {
        // FLAG_NO_CREATE returns the existing PendingIntent or null, so cancelling never creates
        // one.
        PendingIntent pi = alertIntent(context, id, PendingIntent.FLAG_NO_CREATE);
        if (pi != null) {
            ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(pi);
            // Cancelling the PendingIntent itself makes a later FLAG_NO_CREATE lookup for this id
            // return null.
            pi.cancel();
        }
    }
}
