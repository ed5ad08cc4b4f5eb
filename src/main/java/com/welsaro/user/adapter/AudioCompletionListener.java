/*
 * Runs when a voice clip finishes: it stops the adapter's shared playing animation and returns the
 * clicked clip's icon to its static frame.
 */
package com.welsaro.user.adapter;

import android.media.MediaPlayer;

import com.welsaro.user.R;

class AudioCompletionListener implements MediaPlayer.OnCompletionListener {
    final ChatAudioClickListener clickListener;

    AudioCompletionListener(ChatAudioClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        clickListener.adapter.playingAnimation.stop();
        // Own messages use the right-side icon, which matches how own voice messages map to the
        // right-hand row type.
        if (clickListener.message.isSelf()) {
            clickListener.audioIcon
                    .setImageResource(R.drawable.recorder_right_3);
        } else {
            clickListener.audioIcon.setImageResource(R.drawable.recorder_left_3);
        }
    }
}
