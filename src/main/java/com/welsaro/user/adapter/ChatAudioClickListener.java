/*
 * Click handler for a voice bubble. It resets whichever clip the adapter marks as playing,
 * switches this row's icon to a looping animation, records that icon as the playing one, and
 * starts the audio with an AudioCompletionListener that stops the animation at the end.
 */
package com.welsaro.user.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import com.welsaro.user.R;
import com.welsaro.user.chat.vo.ChatVo;
import com.welsaro.user.uitl.audiochat.AudioPlayer;

class ChatAudioClickListener implements View.OnClickListener {
    final ChatVo message;
    final String audioUrl;
    final ImageView audioIcon;
    final ChatAdapter adapter;
    final int viewType;

    ChatAudioClickListener(ChatAdapter adapter, int viewType, ImageView icon, String audioUrl, ChatVo message) {
        this.adapter = adapter;
        this.viewType = viewType;
        this.audioIcon = icon;
        this.audioUrl = audioUrl;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
// 停止上一个播放的语音进度
        if (adapter.playingAnimation != null) {
            adapter.playingAnimation.stop();
            adapter.playingAnimation = null;
        }
        // 回到语音播放的初始图标（5 为右侧语音）
        if (adapter.playingIcon != null) {
            // The tag was set to the view type when that icon started; 5 is TYPE_AUDIO_RIGHT.
            // Unboxing assumes the tag is an Integer.
            if ((int) adapter.playingIcon.getTag() == 5) {
                adapter.playingIcon
                        .setImageResource(R.drawable.recorder_right_3);
            } else {
                adapter.playingIcon
                        .setImageResource(R.drawable.recorder_left_3);
            }
        }
        // 播放语音动画
        if (viewType == 5) {
            audioIcon.setImageResource(R.drawable.animation_recorder_right);
        } else {
            audioIcon.setImageResource(R.drawable.animation_recorder);
        }

        // The cast holds only if the resource just set is an animation drawable.
        adapter.playingAnimation = (AnimationDrawable) audioIcon
                .getDrawable();
        adapter.playingIcon = audioIcon;
        adapter.playingIcon.setTag(viewType);
        adapter.playingAnimation.start();
        // Loops the animation until AudioCompletionListener or the next click stops it.
        adapter.playingAnimation.setOneShot(false);
        AudioPlayer.play(audioUrl, new AudioCompletionListener(this));
        // 播放完毕，停止动画
    }
}
