package com.welsaro.user.adapter.chat;

import android.media.MediaPlayer;

import com.welsaro.user.R;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    final AudioClickListener clickListener;

    PlaybackCompletionListener(AudioClickListener listener) {
        clickListener = listener;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Resets the icon to the static frame for the message's side; isSelf true means
        // right-hand, as in getItemViewType.
        clickListener.adapter.animation.stop();
        if (clickListener.message.isSelf()) {
            clickListener.imageView.setImageResource(R.drawable.recorder_right_3);
        } else {
            clickListener.imageView.setImageResource(R.drawable.recorder_left_3);
        }
    }
}
