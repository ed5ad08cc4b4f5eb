/*
 * Fires on a timer thread at the end of a device search. Only when BGDeviceSelectActivity has
 * collected no device does it send what 15, which BGDeviceSelectHandler turns into a hint.
 */
package com.welsaro.user.ui.detection.glucometer;

import android.os.Message;

import java.util.TimerTask;

class DeviceSearchTimeoutTask extends TimerTask {
    final BGDeviceSelectActivity activity;

    DeviceSearchTimeoutTask(BGDeviceSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.devices.size() <= 0) {
            Message msg = Message.obtain();
            msg.what = 15;
            activity.handler.sendMessage(msg);
        }
    }
}
