/*
 * Callbacks through which MeasureManager hands battery, device info, live pressure, final results
 * and error texts to the UI. All of them come from tasks posted to its handler, except
 * onDeviceInfo, which getDeviceInfo calls directly on the library's calling thread.
 */
package com.welsaro.user.uitl.measure;

import com.bratevel.health.ble.BatteryInfo;
import com.bratevel.health.ble.DeviceInfo;
import com.bratevel.health.ble.ResultInfo;

public interface MeasureListener {
	void onBatteryInfo(BatteryInfo battery);

	void onDeviceInfo(DeviceInfo info);

	void onPressValue(int value);

	void onResult(ResultInfo result);

	/**
	 * 测量过程错误处理
	 * @param error 错误描述
	 */
	void onError(String error);

}
