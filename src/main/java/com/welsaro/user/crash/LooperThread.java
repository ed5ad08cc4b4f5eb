package com.welsaro.user.crash;

import android.os.Looper;

/**
 * Prepares a Looper on its own thread and uploads the cached logs from it; loop() then delivers
 * the upload's callbacks and blocks until quit.
 */
class LooperThread extends Thread {
	final CrashHandler handler;

	LooperThread(CrashHandler handler) {
		super();
		this.handler = handler;
	}

	@Override
	public void run() {
		Looper.prepare();
		handler.uploadPendingLogs();
		Looper.loop();
	}
}
