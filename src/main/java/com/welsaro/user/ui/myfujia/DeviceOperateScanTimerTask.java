/*
 * Timer task that fires after a scan. When foundDevices is still empty, it posts message code 15
 * to the activity's handler so that DeviceOperateHandler can rescan or give up.
 */
package com.welsaro.user.ui.myfujia;

import android.os.Message;

import java.util.TimerTask;

class DeviceOperateScanTimerTask extends TimerTask {
    final MyFuJiaDeviceOperateActivity activity;

    DeviceOperateScanTimerTask(MyFuJiaDeviceOperateActivity myFuJiaDeviceOperateActivity) {
        this.activity = myFuJiaDeviceOperateActivity;
    }

    @Override
    public void run() {
        if (this.activity.foundDevices.size() <= 0) {
            Message message = Message.obtain();
            message.what = 15;
            // The null check stops a late timer from throwing when no handler is set. sendMessage
            // hands the work from the timer thread to the handler's own thread.
            if (this.activity.handler != null) {
                this.activity.handler.sendMessage(message);
            }
        }
    }
}
