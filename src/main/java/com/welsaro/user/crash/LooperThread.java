package com.welsaro.user.crash;

import android.os.Looper;

/**
 * Prepares a Looper on its own thread; loop() blocks until quit.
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
		Looper.loop();
	}
}
