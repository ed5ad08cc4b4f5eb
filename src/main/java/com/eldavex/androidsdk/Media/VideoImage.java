package com.eldavex.androidsdk.Media;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * 远程视频画面：解码器直接渲染到本视图的 Surface，按 ScaleMode 调整显示尺寸。
 */
public class VideoImage extends SurfaceView implements SurfaceHolder.Callback {
	public enum ScaleMode {
		/** 拉伸填满 */
		Stretch,
		/** 保持比例，完整显示 */
		AspectFit
	}

	private ScaleMode _scaleMode = ScaleMode.AspectFit;
	private int _videoWidth = 0;
	private int _videoHeight = 0;
	private volatile Surface _surface = null;

	public VideoImage(Context context) {
		super(context);
		getHolder().addCallback(this);
	}

	public VideoImage(Context context, AttributeSet attrs) {
		super(context, attrs);
		getHolder().addCallback(this);
	}

	public VideoImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		getHolder().addCallback(this);
	}

	/** 可渲染的 Surface，未创建时为 null */
	public Surface GetSurface() {
		return _surface;
	}

	public ScaleMode GetScaleMode() {
		return _scaleMode;
	}

	public void SetScaleMode(ScaleMode sm) {
		_scaleMode = sm;
		UpdateSize();
	}

	/** 记录视频尺寸并在UI线程更新显示尺寸 */
	public void SetVideoSize(int width, int height) {
		if (width == _videoWidth && height == _videoHeight)
			return;
		_videoWidth = width;
		_videoHeight = height;
		post(new Runnable() {
			@Override
			public void run() {
				UpdateSize();
			}
		});
	}

	/** 按视频尺寸和缩放模式重新布局 */
	public void UpdateSize() {
		if (_videoWidth > 0 && _videoHeight > 0)
			getHolder().setFixedSize(_videoWidth, _videoHeight);
		requestLayout();
	}

	/** 清为黑屏（解码器未占用 Surface 时） */
	public void Clean() {
		SurfaceHolder holder = getHolder();
		if (_surface == null)
			return;
		try {
			Canvas c = holder.lockCanvas();
			if (c != null) {
				c.drawColor(Color.BLACK);
				holder.unlockCanvasAndPost(c);
			}
		} catch (Exception e) {
			// Surface 正被解码器占用
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (_scaleMode != ScaleMode.AspectFit || _videoWidth <= 0 || _videoHeight <= 0)
			return;
		int w = getMeasuredWidth();
		int h = getMeasuredHeight();
		if (w <= 0 || h <= 0)
			return;
		if ((long) w * _videoHeight > (long) h * _videoWidth)
			w = (int) ((long) h * _videoWidth / _videoHeight);
		else
			h = (int) ((long) w * _videoHeight / _videoWidth);
		setMeasuredDimension(w, h);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		_surface = holder.getSurface();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		_surface = holder.getSurface();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		_surface = null;
	}
}
