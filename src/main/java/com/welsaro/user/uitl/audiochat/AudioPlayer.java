package com.welsaro.user.uitl.audiochat;

import android.media.AudioManager;
import android.media.MediaPlayer;

/**
 * Plays one voice message at a time: a local file (plain path or file://) or an http URL. Starting
 * a new clip stops the one playing.
 */
public class AudioPlayer {

	private static MediaPlayer mediaPlayer;

	public static synchronized void play(String pathOrUrl, MediaPlayer.OnCompletionListener completionListener) {
		stop();
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer.setOnCompletionListener(completionListener);
		// 出错时（没有OnErrorListener）MediaPlayer同样回调OnCompletionListener，动画随之停止
		mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				mp.start();
			}
		});
		try {
			mediaPlayer.setDataSource(pathOrUrl);
			// 网络语音不阻塞界面
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
			MediaPlayer failed = mediaPlayer;
			stop();
			if (completionListener != null) {
				completionListener.onCompletion(failed);
			}
		}
	}

	public static synchronized void stop() {
		if (mediaPlayer != null) {
			try {
				mediaPlayer.stop();
			} catch (IllegalStateException e) {
				// 尚未准备好的播放器不能stop，直接释放
			}
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}
}
