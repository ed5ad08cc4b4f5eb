/*
 * Logs a playback error and resets the media player; returning true marks the error as handled, so
 * the player does not also call its completion listener.
 */
package com.welsaro.user.speedtools.alarms;

import android.media.MediaPlayer;

import com.welsaro.user.speedtools.adapter.AlarmLog;

class PlaybackErrorListener implements MediaPlayer.OnErrorListener {

    final AlarmService service;

    PlaybackErrorListener(AlarmService service) {
        this.service = service;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        AlarmLog.logError("Error occured while playing audio.");
        mp.reset();
        return true;
    }

}
