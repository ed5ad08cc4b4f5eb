package com.welsaro.user.ui.detection.ecg.check;

/**
 * Read and write positions of EcgHeartRateDetector's ring buffer of samples.
 */
class IndexState {
	public int readIndex;
	public int writeIndex;
}
