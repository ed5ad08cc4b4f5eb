/*
 * Defines the front or back camera choice and maps it to a hardware camera id through
 * CameraHelper.
 */
package com.eldavex.androidsdk.Codec;

import com.eldavex.androidsdk.Media.CameraHelper;

/**
 * 摄像头编码配置
 */
public class CamVideoCoderProfile {
	public enum CameraType {
		FrontCamera,
		BackCamera;

		/** 默认使用前置摄像头（视频通话） */
		public static CameraType getDefault() {
			return FrontCamera;
		}

		/** 对应的硬件摄像头编号，没有时为 -1 */
		public int toHardwareCameraId() {
			return this == FrontCamera ? CameraHelper.FindFrontCamera() : CameraHelper.FindBackCamera();
		}
	}
}
