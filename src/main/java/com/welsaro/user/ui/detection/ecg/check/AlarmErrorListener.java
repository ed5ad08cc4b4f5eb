/*
 * Handles a MediaPlayer error for WarningAlarmActivity by releasing the failing player, then
 * having the activity drop its own alarm player, and logging the event.
 */
package com.welsaro.user.ui.detection.ecg.check;

import android.media.MediaPlayer;
import android.util.Log;

class AlarmErrorListener
    implements MediaPlayer.OnErrorListener {
    final WarningAlarmActivity alarmActivity;

    AlarmErrorListener(
        WarningAlarmActivity alarmActivity
    ) {
        this.alarmActivity = alarmActivity;
    }

    public boolean onError(
        MediaPlayer mediaPlayer,
        int what,
        int extra
    ) {
        try {
            mediaPlayer.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.alarmActivity.releasePlayer();
        Log.i(
            "ztxInfo",
            "播放异常，释放资源"
        );
        // Returning false reports the error as unhandled, so MediaPlayer goes on to call any
        // completion listener.
        return false;
    }
}
