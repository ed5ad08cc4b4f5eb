/*
 * Static logging helpers that write under one shared tag. Each message is prefixed with
 * SystemClock.uptimeMillis(), the milliseconds since boot not counting deep sleep, so entries can
 * be ordered.
 */
package com.welsaro.user.speedtools.adapter;

import android.os.SystemClock;
import android.util.Log;

public class AlarmLog {

    public static String TAG = "AlarmAndMusic";

    public static void logVerbose(String message) {
        Log.v(TAG, SystemClock.uptimeMillis() + ": " + message);
    }

    public static void logErrorWithException(String message, Exception e) {
        Log.e(TAG, SystemClock.uptimeMillis() + ": " + message, e);
    }
    public static void logError(String message) {
        Log.e(TAG, SystemClock.uptimeMillis() + ": " + message);
    }

}
