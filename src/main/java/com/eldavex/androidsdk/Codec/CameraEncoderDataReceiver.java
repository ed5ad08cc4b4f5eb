package com.eldavex.androidsdk.Codec;

import com.eldavex.androidsdk.Media.MediaFrame;

/**
 * 接收摄像头编码器输出的帧
 */
public interface CameraEncoderDataReceiver {
	void Received(MediaFrame frame);
}
