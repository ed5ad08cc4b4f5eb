/*
 * Starts playback as soon as the media player finishes preparing, with looping on so the sound
 * repeats until stopped or reset.
 */
package com.welsaro.user.speedtools.alarms;

import android.media.MediaPlayer;

class PlaybackPreparedListener implements MediaPlayer.OnPreparedListener {

    final AlarmService service;

    PlaybackPreparedListener(AlarmService service) {
        this.service = service;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.setLooping(true);
        mp.start();
    }

}
