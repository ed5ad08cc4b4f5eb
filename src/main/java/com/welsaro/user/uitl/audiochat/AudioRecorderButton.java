/*
 * A touch-down creates a MediaRecorder writing to a new random .m4a file and starts a 60-second
 * timer. Release, gesture cancel and the timer all end in finishRecord, and the recording flag
 * lets it act only once per press. finishRecord stops and frees the recorder, then either deletes
 * the file or hands the length in seconds and the path to the listener.
 */
package com.welsaro.user.uitl.audiochat;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.Toast;

import com.welsaro.user.uitl.AppConfig;

import java.io.File;
import java.util.UUID;

/**
 * 按住说话按钮：按下开始录音（MediaRecorder，AAC写入AppConfig2.audioDir），松开结束并回调
 * OnRecordFinishListener（秒数、文件路径）；手指上移出按钮后松开则取消，不足1秒的录音丢弃，满60秒自动结束。
 */
public class AudioRecorderButton extends Button {

	/** 录音完成回调 */
	public interface OnRecordFinishListener {
		void onRecordFinish(float seconds, String filePath);
	}

	private static final int MAX_MILLIS = 60 * 1000;
	private static final int MIN_MILLIS = 1000;
	/**
	 * Distance in pixels above the button's top edge; moving below the button never counts as
	 * cancelling.
	 */
	private static final int CANCEL_DISTANCE_Y = 50;

	private OnRecordFinishListener listener;
	private MediaRecorder recorder;
	private String filePath;
	private long startTime;
	/**
	 * Set only after start() succeeds, and cleared at the beginning of finishRecord.
	 */
	private boolean recording;
	private boolean wantCancel;
	private final Handler handler = new Handler();

	private final Runnable maxTimeRunnable = new Runnable() {
		@Override
		public void run() {
			// Finishing because of the time limit keeps the file; the later ACTION_UP then finds
			// recording false and does nothing.
			finishRecord(false);
		}
	};

	public AudioRecorderButton(Context context) {
		this(context, null);
	}

	public AudioRecorderButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setText("按住 说话");
	}

	public void setAudioFinishRecorderListener(OnRecordFinishListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				startRecord();
				break;
			case MotionEvent.ACTION_MOVE:
				if (recording) {
					// Example: y = -60 counts as outside, y = -40 does not; x beyond either side
					// edge also counts.
					boolean outside = event.getY() < -CANCEL_DISTANCE_Y || event.getX() < 0 || event.getX() > getWidth();
					if (outside != wantCancel) {
						wantCancel = outside;
						setText(wantCancel ? "松开手指，取消发送" : "松开 结束");
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				// Release keeps or discards the recording according to the last move;
				// ACTION_CANCEL always discards it.
				finishRecord(wantCancel);
				break;
			case MotionEvent.ACTION_CANCEL:
				finishRecord(true);
				break;
		}
		// super.onTouchEvent is never called, so the Button's own click handling does not run for
		// these touches.
		return true;
	}

	private void startRecord() {
		File dir = new File(AppConfig.audioDir);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// A random UUID name keeps each recording in its own file.
		filePath = new File(dir, UUID.randomUUID().toString() + ".m4a").getAbsolutePath();
		try {
			recorder = new MediaRecorder();
			// MediaRecorder needs source, format, encoder and output set in this order before
			// prepare and start.
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
			recorder.setOutputFile(filePath);
			recorder.prepare();
			recorder.start();
		} catch (Exception e) {
			e.printStackTrace();
			// recording stays false here, so the coming ACTION_UP leaves finishRecord at once.
			releaseRecorder();
			Toast.makeText(getContext(), "录音失败，请检查录音权限", Toast.LENGTH_SHORT).show();
			return;
		}
		// elapsedRealtime keeps counting regardless of wall-clock changes, so the measured length
		// is not affected by them.
		startTime = SystemClock.elapsedRealtime();
		recording = true;
		wantCancel = false;
		setText("松开 结束");
		handler.postDelayed(maxTimeRunnable, MAX_MILLIS);
	}

	private void finishRecord(boolean cancel) {
		if (!recording) {
			return;
		}
		recording = false;
		// Removing the timer stops it firing after a manual finish.
		handler.removeCallbacks(maxTimeRunnable);
		long millis = SystemClock.elapsedRealtime() - startTime;
		boolean stopped = true;
		try {
			recorder.stop();
		} catch (RuntimeException e) {
			// stop()在未录到任何数据时抛出异常
			stopped = false;
		}
		releaseRecorder();
		setText("按住 说话");
		// Example: a release at 800 ms deletes the file and shows the "too short" toast; a cancel
		// deletes it without a toast.
		if (cancel || !stopped || millis < MIN_MILLIS) {
			new File(filePath).delete();
			if (!cancel) {
				Toast.makeText(getContext(), "录音时间太短", Toast.LENGTH_SHORT).show();
			}
			return;
		}
		if (listener != null) {
			// Example: 2500 ms is reported as 2.5 seconds.
			listener.onRecordFinish(millis / 1000f, filePath);
		}
	}

	private void releaseRecorder() {
		// The null check lets this run from startRecord's failure path as well as after a
		// successful stop.
		if (recorder != null) {
			recorder.release();
			recorder = null;
		}
	}
}
