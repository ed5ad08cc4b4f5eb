/*
 * Ties the SurfaceView lifecycle to its WaveformView: creation resumes the render thread,
 * destruction pauses it and clears the queued samples, and a size or format change clears the
 * surface to transparent.
 */
package com.welsaro.user.ui.detection.multiparametermonitor.waveform;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.SurfaceHolder;

/**
 *
 * @classDescription：Surface lifecycle callback of WaveformView
 */
class SurfaceCallback implements SurfaceHolder.Callback {
	final WaveformView owner;

	SurfaceCallback(WaveformView owner) {
		this.owner = owner;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
							   int height) {
		// With no rectangle, lockCanvas locks the whole surface, so every drawn pixel is wiped.
		Canvas canvas = holder.lockCanvas();
		canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);// 设置透明
		holder.unlockCanvasAndPost(canvas);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		owner.resume();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		owner.pause();
	}
}
