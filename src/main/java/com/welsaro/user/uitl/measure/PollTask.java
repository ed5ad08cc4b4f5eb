/*
 * Runs on the Timer's thread and only posts a ResultPollTask, so the device commands go out from
 * MeasureManager's handler thread.
 */
package com.welsaro.user.uitl.measure;

import java.util.TimerTask;

class PollTask extends TimerTask {
	final MeasureManager owner;

	PollTask(MeasureManager owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.handler.post(new ResultPollTask(this));
	}
}
