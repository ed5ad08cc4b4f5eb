/*
 * Resets the media player to its idle state when playback reaches its end, so it must be set up
 * again before it can play.
 */
package com.welsaro.user.speedtools.alarms;

import android.media.MediaPlayer;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

    final AlarmService service;

    PlaybackCompletionListener(AlarmService service) {
        this.service = service;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        mp.reset();
    }

}
