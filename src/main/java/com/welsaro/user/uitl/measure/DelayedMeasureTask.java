/*
 * Runs 300 ms after CmdOkTask and starts a measurement only if the connection is still in state 4,
 * since it may have dropped during the delay.
 */
package com.welsaro.user.uitl.measure;

class DelayedMeasureTask implements Runnable{
	final CmdOkTask checkTask;
	
	DelayedMeasureTask(CmdOkTask checkTask){
		this.checkTask = checkTask;
	}
	@Override
	public void run() {
		if (checkTask.owner.getConnState() == 4)
			checkTask.owner.beginMeasure();
	
	}
}
