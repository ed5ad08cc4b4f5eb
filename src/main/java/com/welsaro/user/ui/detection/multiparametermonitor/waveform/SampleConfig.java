package com.welsaro.user.ui.detection.multiparametermonitor.waveform;

/**
 * 
 * @classDescription：SampleConfig
 */
public class SampleConfig {

	/** Sampling resolution setting para.  分辨率 设置参数 */
	public int step;

	/** Sampling count setting para. 重复次数设置参数*/
	public int count;
}
