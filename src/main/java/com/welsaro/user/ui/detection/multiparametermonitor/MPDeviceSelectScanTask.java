/*
 * Timer task that checks, on the timer's thread, whether the device search found anything. If it
 * found nothing, it posts message 15 to the screen's handler, which shows the not-found hint on
 * the handler's thread.
 */
package com.welsaro.user.ui.detection.multiparametermonitor;

import android.os.Message;

import java.util.TimerTask;

class MPDeviceSelectScanTask extends TimerTask {
    final MPDeviceSelectActivity activity;

    MPDeviceSelectScanTask(MPDeviceSelectActivity mPDeviceSelectActivity) {
        this.activity = mPDeviceSelectActivity;
    }

    @Override
    public void run() {
        // Nothing is sent when at least one device was found.
        if (this.activity.foundDevices.size() <= 0) {
            Message message = Message.obtain();
            message.what = 15;
            this.activity.handler.sendMessage(message);
        }
    }
}
