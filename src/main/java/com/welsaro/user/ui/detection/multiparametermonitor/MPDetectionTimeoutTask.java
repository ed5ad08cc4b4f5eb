/*
 * Timer task that gives up waiting: it sets firstUseShown, closes the loading dialog and finishes
 * the detection activity.
 */
package com.welsaro.user.ui.detection.multiparametermonitor;

import com.welsaro.user.view.DialogUtil;

import java.util.TimerTask;

class MPDetectionTimeoutTask extends TimerTask {
    final MPDetectionActivity activity;

    MPDetectionTimeoutTask(MPDetectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.firstUseShown = true;
        DialogUtil.dismissLoadingDialog();
        this.activity.finish();
    }
}
