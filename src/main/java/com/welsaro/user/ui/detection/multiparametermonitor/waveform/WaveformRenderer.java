/*
 * Consumes samples from a queue shared with WaveformView and draws them as a sweeping trace on a
 * SurfaceView. run() loops: it takes config.count samples, then locks a narrow strip at the last x
 * position, paints it white and adds one quadratic segment per sample. Each sample advances x by
 * config.step, wrapping at the view width. Interrupting the thread while it waits on the queue
 * ends the loop.
 */
package com.welsaro.user.ui.detection.multiparametermonitor.waveform;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.welsaro.user.R;
import com.welsaro.user.application.MyApplication;

import java.util.concurrent.LinkedBlockingQueue;

/**
 *
 * @classDescription：WaveformView Renderer
 */
public class WaveformRenderer implements Runnable {
	private SurfaceView surfaceView;
	private SurfaceHolder surfaceHolder;
	private LinkedBlockingQueue<Integer> sampleQueue;
	private SampleConfig config;
	private Paint paint;
	/**
	 * Pixels kept free below the trace; twice this value is removed from the height used for
	 * scaling.
	 */
	private int bottomMargin = 40;
	private int lineWidth = 3;

	public WaveformRenderer(LinkedBlockingQueue<Integer> sampleQueue,
							SurfaceView surfaceView, SurfaceHolder surfaceHolder,
							SampleConfig config) {
		paint = new Paint();
		paint.setColor(MyApplication.appContext.getResources().getColor(R.color.mp_line));// 设置颜色
		// 设置画笔宽度
		paint.setStrokeWidth(lineWidth);
		paint.setAntiAlias(true);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStyle(Paint.Style.STROKE);
		this.sampleQueue = sampleQueue;
		this.surfaceHolder = surfaceHolder;
		this.surfaceView = surfaceView;
		this.config = config;
	}

	@Override
	public void run() {
		// Holds one batch; config.count must not exceed 5 or the store below overflows.
		int sampleBuf[] = new int[5];
		int tmpSample = 0;
		Point lastPoint = new Point(0, 0);
		Point currPoint = new Point(0, 0);

		Path path = new Path();

		while (true) {
			for (int i = 0; i < config.count; i++) {
				try {
					// take() blocks until a sample arrives. On interrupt the renderer
					// stops.
					tmpSample = sampleQueue.take();
				} catch (InterruptedException e) {
					e.printStackTrace();
					Thread.currentThread().interrupt();
					return;
				}
				sampleBuf[i] = tmpSample;
			}
			synchronized (this) {
				// Only a strip lineWidth*5 = 15 px wide starting at the last x is locked, so the
				// rest of the earlier trace stays on screen while this strip is erased ahead of
				// the pen.
				Canvas canvas = surfaceHolder.lockCanvas(new Rect(lastPoint.x, 0, lastPoint.x + lineWidth * 5, surfaceView.getHeight()-bottomMargin));
				// lockCanvas returns null when the surface is not available, and this batch is
				// then dropped.
				if (canvas != null) {
					// Erase
					canvas.drawColor(MyApplication.appContext.getResources().getColor(R.color.white));
					path.reset();
					for (int i = 0; i < config.count; i++) {
						currPoint.x = (lastPoint.x + config.step)%surfaceView.getWidth();
						// scale the sample into the drawable height
						currPoint.y = (surfaceView.getHeight() - bottomMargin*2) - (int)(0.004*sampleBuf[i]*(surfaceView.getHeight() - bottomMargin*2));
						path.moveTo(lastPoint.x, lastPoint.y);
						path.quadTo((currPoint.x + lastPoint.x) / 2,
								(currPoint.y + lastPoint.y) / 2, currPoint.x,
								currPoint.y);
						lastPoint.x = currPoint.x;
						lastPoint.y = currPoint.y;
					}

					canvas.drawPath(path, paint);
					canvas.save();
					surfaceHolder.unlockCanvasAndPost(canvas);
				}
			}
		}

	}

}
