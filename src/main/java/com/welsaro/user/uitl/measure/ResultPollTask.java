/*
 * Runs on each poll tick: it resends the stop command while a stop is still unconfirmed, then
 * always asks the device for a result.
 */
package com.welsaro.user.uitl.measure;

class ResultPollTask implements Runnable{
	final PollTask ptask;
	
	ResultPollTask(PollTask ptask){
		this.ptask =ptask;
	}
	@Override
	public void run(){
		if (ptask.owner.stopRequested) {
			ptask.owner.stopMeasure();
		}
		ptask.owner.bleManager.sendResultCmd();
	}
}
