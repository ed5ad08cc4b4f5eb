/*
 * When the device confirms a stop, clears the pending-stop flag so ResultPollTask no longer
 * resends it, cancels polling and marks the measurement over; an unconfirmed stop changes nothing.
 */
package com.welsaro.user.uitl.measure;

class StopOkTask implements Runnable {
	final MeasureManager owner;
	final boolean stopped;

	StopOkTask(MeasureManager owner, boolean stopped) {
		this.owner = owner;
		this.stopped = stopped;
	}

	@Override
	public void run() {

		if (stopped) {
			owner.stopRequested = false;
			owner.stopTimers();
			owner.measuring = false;
		}
	}
}
