/*
 * Handles a live pressure value. It forwards the value to the listener unless the key window
 * reports ten equal values, which forces a stop. It raises error 20 again while the last battery
 * level is below 20, and marks the measurement as running.
 */
package com.welsaro.user.uitl.measure;

class PressValueTask implements Runnable{
	final MeasureManager owner;
	final int value;
	PressValueTask(MeasureManager owner,int value){
		this.owner = owner;
		this.value = value;
	}
	@Override
	public void run() {
		if (owner.keyWindow != null&&!owner.idle) {
			if (owner.keyWindow.pushKey(value)) {
				owner.forceStopMeasure();
			} else {
				owner.listener.onPressValue(value);
			}
		}
		if (owner.batteryReported) {
			// For example, lastBattery 15 raises error 20 on every pressure value; -1, meaning no
			// level recorded, is skipped.
			if (-1 < owner.lastBattery && owner.lastBattery < 20)
				owner.getErrorCode((byte) 20);
		}

		// Set even without a window; it blocks beginMeasure from starting a second run.
		owner.measuring = true;
	}
}
