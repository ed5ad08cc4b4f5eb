package com.eldavex.androidsdk.Codec.Cfg;

import SolbeMex.Utility.MapEx;

import android.view.Surface;
import android.view.SurfaceHolder;

/**
 * 视频编码配置。width/height 为摄像头采集尺寸，swidth/sheight 为编码（缩放后）尺寸。
 */
public class VideoEncodeCfg {
	/** 编码器 FourCC（由 SetEncoder 按名称计算，例如 "H264"） */
	public int encoder;
	public String encodeName;
	public int width;
	public int height;
	public int swidth;
	public int sheight;
	public int frameRate;
	/** 码率 bps */
	public int videoBitRate;
	/** 预览旋转角度 0/90 */
	public int Orientation;
	public int cameraId;
	public Surface surface;
	public SurfaceHolder holder;
	/** 可选参数：X264Encode、KeyFrameRate、X264RCMothod、X264_QP、X264_RF、X264_BR（Integer） */
	public MapEx<String, Object> Params = new MapEx<String, Object>();
	public byte[] SPS;
	public byte[] PPS;
	public String strSPS;
	public String strPPS;

	public void SetEncoder(String name) {
		encodeName = name;
		encoder = FourCC(name);
	}

	/**
	 * 4个字符按小端组成整数，例如 "H264" = 'H' | '2'<<8 | '6'<<16 | '4'<<24
	 */
	public static int FourCC(String name) {
		int v = 0;
		for (int i = 0; i < 4 && i < name.length(); i++)
			v |= (name.charAt(i) & 0xFF) << (8 * i);
		return v;
	}
}
