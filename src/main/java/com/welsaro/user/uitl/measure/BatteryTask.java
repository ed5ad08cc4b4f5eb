/*
 * Handles a battery report on MeasureManager's handler. The first report after CmdOkTask resets
 * lastBattery is stored and passed to the listener, and a level below 20 while idle raises error
 * 20.
 */
package com.welsaro.user.uitl.measure;

import android.util.Log;

import com.bratevel.health.ble.BatteryInfo;

class BatteryTask implements Runnable{
	final MeasureManager owner;
	final BatteryInfo battery;
	BatteryTask(MeasureManager owner,BatteryInfo battery){
		this.owner = owner;
		this.battery = battery;
	}
	public void run() {
		// -1 means no level has been recorded since CmdOkTask reset it.
		if (owner.lastBattery == -1) {
			if (owner.batteryReported) {
				owner.lastBattery = battery.value;
				owner.listener.onBatteryInfo(battery);
			}
		}
		Log.e("msg", "battery..." + battery.value);
		// For example, value 15 while idle calls getErrorCode(20), which ErrorTask maps to
		// mumu_error_13. idle is then cleared, so the check runs once.
		if (owner.idle) {
			if (battery.value < 20) {
				owner.getErrorCode((byte) 20);
			}
			owner.idle = false;
		}
	};
}
