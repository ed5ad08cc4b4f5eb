/*
 * Holds SDK constants and VideoParams, a mutable record of one video quality level read and
 * written through its public fields.
 */
package com.eldavex.androidsdk.App;

/**
 * SDK 配置常量与视频参数档位
 */
public class AppConfig {
	/** SDK 配置在 SharedPreferences 中的文件名 */
	public static final String KEY_APP = "eldavex_sdk_config";

	/**
	 * 一个视频质量档位：编码模式号、码率(kbps)、帧率、宽、高
	 */
	public static class VideoParams {
		public int VEncodeMode;
		public int VBitRate;
		public int VFrameRate;
		public int VWidth;
		public int VHeight;
	}
}
