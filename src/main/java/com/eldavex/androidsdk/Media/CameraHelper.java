package com.eldavex.androidsdk.Media;

import SolbeMex.Utility.RuntimeExceptionEx;

import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.util.List;

/**
 * 摄像头查找与预览
 */
public class CameraHelper {

	private static int FindCamera(int facing) {
		int n = Camera.getNumberOfCameras();
		Camera.CameraInfo info = new Camera.CameraInfo();
		for (int i = 0; i < n; i++) {
			Camera.getCameraInfo(i, info);
			if (info.facing == facing)
				return i;
		}
		return -1;
	}

	/** 后置摄像头编号，没有时 -1 */
	public static int FindBackCamera() {
		return FindCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
	}

	/** 前置摄像头编号，没有时 -1 */
	public static int FindFrontCamera() {
		return FindCamera(Camera.CameraInfo.CAMERA_FACING_FRONT);
	}

	public static boolean HasBackCamera() {
		return FindBackCamera() >= 0;
	}

	public static boolean HasFrontCamera() {
		return FindFrontCamera() >= 0;
	}

	/**
	 * 打开摄像头并在 holder 上预览（尺寸受支持时设为 width x height），返回打开的摄像头
	 */
	public static Camera StartPreview(int cameraId, SurfaceHolder holder, int width, int height, int orientation) {
		Camera cam = null;
		try {
			cam = Camera.open(cameraId);
			Camera.Parameters p = cam.getParameters();
			List<Camera.Size> sizes = p.getSupportedPreviewSizes();
			if (sizes != null) {
				for (Camera.Size s : sizes) {
					if (s.width == width && s.height == height) {
						p.setPreviewSize(width, height);
						cam.setParameters(p);
						break;
					}
				}
			}
			cam.setDisplayOrientation(orientation);
			cam.setPreviewDisplay(holder);
			cam.startPreview();
			return cam;
		} catch (Exception e) {
			if (cam != null)
				cam.release();
			throw RuntimeExceptionEx.Create(e);
		}
	}
}
