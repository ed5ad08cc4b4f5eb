/*
 * Handles a tap on an audio bubble. It first resets the row the adapter last animated to its still
 * frame, then starts a looping animation on the tapped row. It then hands the audio path to
 * AudioPlayer with an AudioCompletionListener. The adapter's animation and playingView fields are
 * shared between clicks, so only one row animates at a time.
 */
package com.welsaro.user.adapter.doctor;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import com.welsaro.user.R;
import com.welsaro.user.chat.vo.ChatVo;
import com.welsaro.user.uitl.audiochat.AudioPlayer;

class AudioClickListener implements View.OnClickListener {
	final ChatAdapter adapter;
	final int messageType;
	final ImageView animationView;
	final String audioUrl;
	final ChatVo message;

	/**
	 * 录音点击事件的构造函数
	 * 
	 * @param messageType
	 *            消息类型（根据左右判断）
	 * @param animationView
	 *            音频动画
	 * @param audioUrl
	 *            音频路径
	 * @param message
	 *            此条消息对象
	 */
	AudioClickListener(ChatAdapter adapter, int messageType, ImageView animationView, String audioUrl, ChatVo message) {
		this.adapter = adapter;
		this.messageType = messageType;
		this.animationView = animationView;
		this.audioUrl = audioUrl;
		this.message = message;
	}

	@Override
	public void onClick(View v) {
		// 停止上一个动画
		if (adapter.animation != null) {
			adapter.animation.stop();
			adapter.animation = null;
		}
		if (adapter.playingView != null) {
			// 5: 右边的语音消息
			if (((Integer) adapter.playingView.getTag()) == 5) {
				adapter.playingView.setImageResource(R.drawable.recorder_right_3);
			} else {
				adapter.playingView.setImageResource(R.drawable.recorder_left_3);
			}
		}

		// 播放音频动画
		if (messageType == 5) {
			// 右边声音动画播放
			animationView.setImageResource(R.drawable.animation_recorder_right);
		} else {
			// 左边声音动画播放
			animationView.setImageResource(R.drawable.animation_recorder);
		}
		// The drawable is read back after setImageResource and stored on the adapter, so the next
		// click or the completion listener can stop it.
		adapter.animation = (AnimationDrawable) animationView.getDrawable();
		adapter.playingView = animationView;
		adapter.playingView.setTag(messageType);
		adapter.animation.start();
		adapter.animation.setOneShot(false);

		AudioPlayer.play(audioUrl,new AudioCompletionListener(AudioClickListener.this));
	}
}
