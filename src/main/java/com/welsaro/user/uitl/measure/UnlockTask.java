/*
 * Sends the value the library reports through getCmdTime back to it as an unlock command, from
 * MeasureManager's handler thread.
 */
package com.welsaro.user.uitl.measure;

class UnlockTask implements Runnable{
	final MeasureManager owner;
	final int cmd;
	UnlockTask(MeasureManager owner,int cmd){
		this.owner = owner;
		this.cmd =cmd;
	}
	@Override
	public void run() {
		owner.bleManager.sendUnlockCmd(cmd);
	}
}
