/*
 * Keeps a single shared cpu wake lock in a static field. Acquire creates and takes a lock only
 * when none is held, so repeated acquires do not stack, and release frees it and clears the field.
 */
package com.welsaro.user.speedtools.alarms;

import android.content.Context;
import android.os.PowerManager;

import com.welsaro.user.speedtools.adapter.AlarmLog;

public class WakeLockHelper {

    private static PowerManager.WakeLock wakeLock = null;

    public static void releaseWakeLock() {
        AlarmLog.logVerbose("Releasing cpu wake lock");
        if (wakeLock != null) {
            // Clearing the field after release lets the next acquire create a fresh lock; a
            // release with no lock held only logs.
            wakeLock.release();
            wakeLock = null;
        }
    }

    public static void acquireWakeLock(Context context) {
        AlarmLog.logVerbose("Acquiring cpu wake lock");
        if (wakeLock == null) {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, AlarmLog.TAG);
            wakeLock.acquire();
        }
    }

}
