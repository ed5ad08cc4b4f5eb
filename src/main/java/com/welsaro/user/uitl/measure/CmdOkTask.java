/*
 * Runs after the library accepts a command. When connected (state 4), it re-arms the battery
 * report and requests the level, then schedules DelayedMeasureTask 300 ms later; a false result
 * does nothing.
 */
package com.welsaro.user.uitl.measure;

class CmdOkTask implements Runnable{
	final MeasureManager owner;
	final boolean ok;
	CmdOkTask(MeasureManager owner,boolean ok){
		this.owner = owner;
		this.ok = ok;
	}
	@Override
	public void run() {
		if (ok) {
			if (owner.getConnState() == 4) {
				owner.batteryReported = true;
				owner.lastBattery = -1;
				owner.requestBattery();
			}
			// 发送开始测量前 延迟 300毫秒
			owner.handler.postDelayed(new DelayedMeasureTask(this), 300);

		}
	}
}
