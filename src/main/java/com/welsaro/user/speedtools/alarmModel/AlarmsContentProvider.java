/*
 * Serves the alarms table from an SQLite database through two URI shapes told apart by matcher.
 * For contentUri/# the row id is the only filter of query, update and delete; otherwise the
 * caller's selection passes through, and insert ignores the URI. Every write notifies contentUri
 * and every returned cursor watches it, so observers reload after any change.
 */
package com.welsaro.user.speedtools.alarmModel;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * Keeps the alarms in SQLite. contentUri is the whole table, contentUri/# one row. Every change
 * notifies contentUri so the list loaders reload.
 */
public class AlarmsContentProvider extends ContentProvider {

    public static final String AUTHORITY = "com.welsaro.user.speedtools.alarms";
    /**
     * Base URI for the whole table; AlarmRepository appends the row id for single-row calls.
     */
    public static final Uri contentUri = Uri.parse("content://" + AUTHORITY + "/alarm");

    private static final String TABLE = "alarms";
    private static final int ALARMS = 1;
    private static final int ALARM_ID = 2;
    private static final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        matcher.addURI(AUTHORITY, "alarm", ALARMS);
        // # matches one numeric path segment, e.g. alarm/12 gives ALARM_ID; anything unmatched
        // gives NO_MATCH and is handled like the whole table.
        matcher.addURI(AUTHORITY, "alarm/#", ALARM_ID);
    }

    private DatabaseHelper helper;

    static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            // Database version 1; onCreate builds the table the first time the database is opened.
            super(context, "alarms.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, hour INTEGER, min INTEGER,"
                    + " daysofweek INTEGER, alarmtime INTEGER, enable INTEGER, alerttype INTEGER, title TEXT,"
                    + " snooze INTEGER, alert TEXT, ringname TEXT, volume INTEGER, vibrate INTEGER,"
                    + " background TEXT, timeinmils INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    @Override
    public boolean onCreate() {
        helper = new DatabaseHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor;
        if (matcher.match(uri) == ALARM_ID) {
            // The id comes from the URI as a bound argument; the caller's selection and
            // selectionArgs are ignored here.
            cursor = helper.getReadableDatabase().query(TABLE, projection, "_id=?",
                    new String[]{String.valueOf(ContentUris.parseId(uri))}, null, null, sortOrder);
        } else {
            cursor = helper.getReadableDatabase().query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
        }
        // Watches contentUri, not the queried URI, so every write here, which notifies contentUri,
        // reaches this cursor.
        cursor.setNotificationUri(getContext().getContentResolver(), contentUri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // Unmatched URIs also report the dir type.
        return matcher.match(uri) == ALARM_ID ? "vnd.android.cursor.item/alarm" : "vnd.android.cursor.dir/alarm";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = helper.getWritableDatabase().insert(TABLE, null, values);
        getContext().getContentResolver().notifyChange(contentUri, null);
        // The URI carries whatever id insert returned, -1 when the row was not inserted.
        return ContentUris.withAppendedId(contentUri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count;
        if (matcher.match(uri) == ALARM_ID) {
            // The id is parsed from the last path segment; e.g. alarm/12 deletes only the row
            // whose _id is 12.
            count = helper.getWritableDatabase().delete(TABLE, "_id=?", new String[]{String.valueOf(ContentUris.parseId(uri))});
        } else {
            count = helper.getWritableDatabase().delete(TABLE, selection, selectionArgs);
        }
        getContext().getContentResolver().notifyChange(contentUri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count;
        if (matcher.match(uri) == ALARM_ID) {
            count = helper.getWritableDatabase().update(TABLE, values, "_id=?", new String[]{String.valueOf(ContentUris.parseId(uri))});
        } else {
            count = helper.getWritableDatabase().update(TABLE, values, selection, selectionArgs);
        }
        getContext().getContentResolver().notifyChange(contentUri, null);
        return count;
    }
}
