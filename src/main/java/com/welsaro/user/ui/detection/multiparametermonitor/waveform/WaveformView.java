package com.welsaro.user.ui.detection.multiparametermonitor.waveform;

import android.graphics.PixelFormat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.concurrent.LinkedBlockingQueue;

/**
 *
 * @classDescription：WaveformView
 */
public class WaveformView {
	/**   画布  */
	private SurfaceView surfaceView;
	/**  控制画板的显示，退出时停止显示  */
	private SurfaceHolder surfaceHolder;
	/**  监听SurfaceHolder状态，退出时停止显示  */
	private boolean paused = false;

	/**  利用了生产/消费者模型(消费/生产)  */
	private LinkedBlockingQueue<Integer> sampleQueue;
	private WaveformRenderer renderer;
	private Thread renderThread;

	public WaveformView(SurfaceView view, SampleConfig config) {

		surfaceView = view;
		surfaceView.setZOrderOnTop(true);
		surfaceHolder = surfaceView.getHolder();
		// 设置画布背景为透明
		surfaceHolder.setFormat(PixelFormat.TRANSLUCENT);

		// The queue holds at most 1024 samples. When it is full, put() blocks the producer.
		sampleQueue = new LinkedBlockingQueue<>(1024);
		renderer = new WaveformRenderer(sampleQueue, surfaceView, surfaceHolder, config);
		renderThread = new Thread(renderer);
		// The render thread starts here and loops until pause() interrupts it, taking samples
		// whenever they arrive; resume() starts it again.
		renderThread.start();
		surfaceHolder.addCallback(new SurfaceCallback(this));
	}

	/**
	 * Pause the view.
	 */
	protected void pause() {
		// Clearing drops samples queued for the old surface. addSample then ignores new samples
		// until resume().
		sampleQueue.clear();
		paused = true;
		renderThread.interrupt();
	}

	/**
	 * Append a sample to the display queue.
	 */
	public void addSample(Integer v) {
		if (!paused) {
			try {
				sampleQueue.put(v);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Resume after having been paused.
	 */
	protected void resume() {
		if (paused) {
			renderThread = new Thread(renderer);
			renderThread.start();
		}
		paused = false;
	}

}
