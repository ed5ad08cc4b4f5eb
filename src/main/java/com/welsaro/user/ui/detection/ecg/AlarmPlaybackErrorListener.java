/*
 * Cleans up after an alarm playback error by releasing the failing player and the activity's own
 * player reference.
 */
package com.welsaro.user.ui.detection.ecg;

import android.media.MediaPlayer;
import android.util.Log;

class AlarmPlaybackErrorListener implements MediaPlayer.OnErrorListener {
    final HeartRateAlarmTask task;

    AlarmPlaybackErrorListener(HeartRateAlarmTask task) {
        this.task = task;
    }

    @Override
    public boolean onError(MediaPlayer player, int what, int extra) {
        // The release is wrapped so that a throw from the broken player still lets the activity
        // release run.
        try {
            player.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.task.activity.releasePlayer();
        Log.i("ztxInfo", "播放异常，释放资源");
        // Returning false tells MediaPlayer the error was not handled, so a completion listener,
        // if one is set, is also called.
        return false;
    }
}
