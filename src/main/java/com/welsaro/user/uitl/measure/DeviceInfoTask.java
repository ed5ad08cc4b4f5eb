/*
 * Chooses the next step after device info. An id starting with "0280" gets a system-time command
 * when bleManager's check returns true. Any other id goes to checkCmdOk(true), which leads to the
 * battery request and the measurement start.
 */
package com.welsaro.user.uitl.measure;

import com.bratevel.health.ble.DeviceInfo;

class DeviceInfoTask implements Runnable{
	final MeasureManager owner;
	final DeviceInfo info;
	DeviceInfoTask(MeasureManager owner,DeviceInfo info){
		this.owner = owner;
		this.info = info;
	}
	public void run() {
		if (info.getDeviceId().startsWith("0280")) {
			if (owner.bleManager.isChinaTelecom()) {
				owner.bleManager.sendSystemTimeCmd();
			}
		} else {
			owner.checkCmdOk(true);
		}
	};
}
