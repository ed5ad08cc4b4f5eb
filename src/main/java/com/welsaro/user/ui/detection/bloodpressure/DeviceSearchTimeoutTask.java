/*
 * Timer task for the device-select screen: when it runs and the activity's devices list is still
 * empty, it posts message 15 to the activity's handler, which shows the no-device hint.
 */
package com.welsaro.user.ui.detection.bloodpressure;

import android.os.Message;

import java.util.TimerTask;

class DeviceSearchTimeoutTask extends TimerTask
{
	final BloodPressureDeviceSelectActivity activity;
    DeviceSearchTimeoutTask(BloodPressureDeviceSelectActivity activity)
    {
    	this.activity = activity;
    }

	@Override
	public void run()
	{
		// 仍然未搜索到已绑定设备时 通知搜索超时
		if (activity.devices.size() <= 0)
		{
			Message msg = Message.obtain();
			msg.what = 15;
			activity.handler.sendMessage(msg);
		}
	}
}
