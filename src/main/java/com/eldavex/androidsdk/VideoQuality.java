package com.eldavex.androidsdk;

import android.hardware.Camera;

import java.util.List;

/**
 * Video encoding settings. Every field stays 0 until set.
 */
class VideoQuality
{
	/// <summary>
	/// 视频宽
	/// </summary>
	public int Width = 0;

	/// <summary>
	/// 视频高
	/// </summary>
	public int Height = 0;

	/// <summary>
	/// 视频帧率
	/// </summary>
	public int Fps = 0;

	/// <summary>
	/// 关键帧率
	/// </summary>
	public int Keyrate = 0;

	/// <summary>
	/// 码流
	/// </summary>
	public int Bitrate = 0;
	
	/**
	 * Opens the camera with the given id, reads its preview sizes and releases it. The camera must be free.
	 */
	public static List<Camera.Size> GetCameraSupperSize(int cameraId)
	{
	
		Camera camera = Camera.open(cameraId);
		Camera.Parameters ps = camera.getParameters();
		List<Camera.Size> s = ps.getSupportedPreviewSizes();	
		camera.release();
		return s;
	}

}
