/*
 * Fires once as a timer task and, if the activity's found-device list is still empty, posts a
 * message with what 15 to the activity's timeoutHandler.
 */
package com.welsaro.user.ui.detection.ecg;

import android.os.Message;

import java.util.TimerTask;

class DeviceSearchTask extends TimerTask {
    final ECGDeviceSelectActivity activity;

    DeviceSearchTask(ECGDeviceSelectActivity activity) {
        this.activity = activity;
    }

    public void run() {
        if (this.activity.foundDevices.size() <= 0) {
            Message locationMsg = Message.obtain();
            locationMsg.what = 15;
            this.activity.timeoutHandler.sendMessage(locationMsg);
        }
    }
}
