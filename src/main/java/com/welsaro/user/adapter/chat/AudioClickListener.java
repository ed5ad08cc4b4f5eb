/*
 * Plays one voice message when its bubble is tapped. It stops any animation left from an earlier
 * tap and returns that earlier icon to its static frame. It then puts an animated drawable on this
 * row's icon and starts it, and passes the path to AudioPlayer with a PlaybackCompletionListener
 * that stops the animation when playback ends. The adapter's animation and playingImage fields
 * carry the current icon from one tap to the next.
 */
package com.welsaro.user.adapter.chat;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import com.welsaro.user.R;
import com.welsaro.user.chat.vo.ChatVo;
import com.welsaro.user.uitl.audiochat.AudioPlayer;

class AudioClickListener implements View.OnClickListener {
    final ChatAdapter adapter;
    final int position;
    final ImageView imageView;
    final String path;
    final ChatVo message;

    AudioClickListener(ChatAdapter adapter, int position, ImageView imageView, String path, ChatVo message) {
        this.adapter = adapter;
        this.position = position;
        this.imageView = imageView;
        this.path = path;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        if (adapter.animation != null) {
            adapter.animation.stop();
            adapter.animation = null;
        }
        if (adapter.playingImage != null) {
            // The tag holds the view type saved on the previous tap, and 5 is viewTypeAudioRight,
            // so the icon returns to the static frame for its own side.
            if ((int) adapter.playingImage.getTag() == 5) {
                adapter.playingImage.setImageResource(R.drawable.recorder_right_3);
            } else {
                adapter.playingImage.setImageResource(R.drawable.recorder_left_3);
            }
        }

        // ChatAdapter passes the row's view type in as position.
        if (position == 5) {
            imageView.setImageResource(R.drawable.animation_recorder_right);
        } else {
            imageView.setImageResource(R.drawable.animation_recorder);
        }

        adapter.animation = (AnimationDrawable) imageView.getDrawable();
        adapter.playingImage = imageView;
        adapter.playingImage.setTag(position);

        adapter.animation.start();
        adapter.animation.setOneShot(false);
        AudioPlayer.play(path, new PlaybackCompletionListener(this));
    }
}
