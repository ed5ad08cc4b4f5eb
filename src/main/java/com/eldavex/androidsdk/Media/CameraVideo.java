package com.eldavex.androidsdk.Media;

import SolbeMex.Utility.Event;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * 本地摄像画面。表面创建/变化/销毁时触发 SurfaceEvent（"surfaceCreated"/"surfaceChanged"/"surfaceDestroyed"）。
 */
public class CameraVideo extends SurfaceView implements SurfaceHolder.Callback {
	public final Event<String> SurfaceEvent = new Event<String>();

	public CameraVideo(Context context) {
		super(context);
		init();
	}

	public CameraVideo(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CameraVideo(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		getHolder().addCallback(this);
		getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		SurfaceEvent.Trigger(this, "surfaceCreated");
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		SurfaceEvent.Trigger(this, "surfaceChanged");
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		SurfaceEvent.Trigger(this, "surfaceDestroyed");
	}
}
