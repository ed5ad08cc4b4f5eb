package com.welsaro.user.adapter.doctor;

import android.media.MediaPlayer;

import com.welsaro.user.R;

	class AudioCompletionListener implements MediaPlayer.OnCompletionListener {
		final AudioClickListener listener;
		AudioCompletionListener(AudioClickListener listener) {
			this.listener = listener;
		}

		@Override
		public void onCompletion(MediaPlayer mp) {
			// Stops the shared animation and shows the still frame. isSelf() picks the
			// right-side frame, matching the side getItemViewType chose.
			listener.adapter.animation.stop();
			if (listener.message.isSelf()) {
				listener.animationView.setImageResource(R.drawable.recorder_right_3);
			} else {
				listener.animationView.setImageResource(R.drawable.recorder_left_3);
			}
		}
	}
