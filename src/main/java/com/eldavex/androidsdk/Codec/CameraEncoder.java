/*
 * Base for camera encoders: subclasses implement capture and encoding through start and stop,
 * while this class manages a preview-only camera held in _camPreview. BlackScreenSwitch, Restart
 * and Dispose are built from stop and start, so their effect depends on the subclass. Dispose
 * stops capture first and then releases the preview camera.
 */
package com.eldavex.androidsdk.Codec;

import SolbeMex.Utility.IDisposable;
import SolbeMex.Utility.RuntimeExceptionEx;

import android.hardware.Camera;

import com.eldavex.androidsdk.Codec.Cfg.VideoEncodeCfg;

/**
 * 摄像头编码器基类：start/stop 采集编码，StartPreview/StopPreview 只预览（_camPreview）。
 */
public abstract class CameraEncoder implements IDisposable {
	public VideoEncodeCfg encCfg;
	protected CameraEncoderDataReceiver receiver;
	/** 只预览时打开的摄像头 */
	protected Camera _camPreview = null;

	public CameraEncoder(VideoEncodeCfg cfg, int cameraId, CameraEncoderDataReceiver receiver) {
		this.encCfg = cfg;
		// Writes the camera id into the supplied config object itself, so the caller's cfg also
		// sees it.
		this.encCfg.cameraId = cameraId;
		this.receiver = receiver;
	}

	public void AutoFocus() {
		// Autofocus acts only on the preview camera, with no completion callback.
		if (_camPreview != null)
			_camPreview.autoFocus(null);
	}

	/**
	 * 黑屏开关；不支持黑屏的编码器在黑屏时停止采集，关闭黑屏时恢复
	 */
	public void BlackScreenSwitch(boolean enabled) {
		if (enabled)
			stop();
		else
			start();
	}

	public abstract void start();

	public abstract void stop();

	public abstract void StartPreview();

	public void StopPreview() {
		if (_camPreview != null) {
			// stopPreview and release are tried separately so a failure in the first still
			// releases the camera; the formatted errors are discarded.
			try {
				_camPreview.stopPreview();
			} catch (Exception e) {
				RuntimeExceptionEx.GetStackTraceString(e);
			}
			try {
				_camPreview.release();
			} catch (Exception e) {
				RuntimeExceptionEx.GetStackTraceString(e);
			}
			// Clearing the field turns a second StopPreview into a no-op.
			_camPreview = null;
		}
	}

	public abstract byte[] GetThumbnail();

	public abstract void RestartCamera();

	public abstract Camera GetCamera();

	/** 重新开始采集 */
	public void Restart() {
		stop();
		start();
	}

	@Override
	public void Dispose() {
		stop();
		StopPreview();
	}
}
