package com.welsaro.user.uitl.measure;

class StartOkTask implements Runnable {
	final MeasureManager owner;
	final boolean started;

	StartOkTask(MeasureManager owner, boolean started) {
		this.owner = owner;
		this.started = started;

	}

	public void run() {
		// Restarts polling only when the device confirms a start and no pressure value has yet set
		// measuring. startMeasure drops the key window, so a new one keeps pressure values
		// reaching the listener.
		if (!owner.measuring && started) {
			owner.startMeasure();
			owner.keyWindow = new RecentKeyWindow();
		}
	}
}
