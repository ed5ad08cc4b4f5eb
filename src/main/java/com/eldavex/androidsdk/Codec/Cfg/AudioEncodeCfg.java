package com.eldavex.androidsdk.Codec.Cfg;

import SolbeMex.Utility.MapEx;

/**
 * 音频编码配置（16位PCM）
 */
public class AudioEncodeCfg {
	/** 编码器 FourCC（例如 "AAC_"） */
	public int encoder;
	public String encodeName;
	/** 采样率 Hz */
	public int frequency;
	/** 码率 bps */
	public int bitrate;
	public int keyFrameRate;
	/** 声道数 */
	public int channel;
	/** 每帧采样数 */
	public int samples;
	/** 可选参数：AudioObjectType、TransportType（Integer 编号） */
	public MapEx<String, Object> Params = new MapEx<String, Object>();

	public void SetEncoder(String name) {
		encodeName = name;
		encoder = VideoEncodeCfg.FourCC(name);
	}

	/**
	 * 默认：AAC 单声道 32000Hz 16kbps，每帧1024个采样
	 */
	public static AudioEncodeCfg GetDefault() {
		AudioEncodeCfg cfg = new AudioEncodeCfg();
		cfg.frequency = 32000;
		cfg.bitrate = 16000;
		cfg.keyFrameRate = 50;
		cfg.channel = 1;
		cfg.samples = 1024;
		cfg.SetEncoder("AAC_");
		return cfg;
	}
}
