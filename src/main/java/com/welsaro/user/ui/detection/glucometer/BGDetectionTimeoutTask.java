/*
 * Runs on the java.util.Timer thread when the connection wait expires: it sets initFailed, removes
 * the loading dialog and finishes the activity.
 */
package com.welsaro.user.ui.detection.glucometer;

import java.util.TimerTask;

import com.welsaro.user.view.DialogUtil;

class BGDetectionTimeoutTask extends TimerTask {
    final BGDetectionActivity activity;

    BGDetectionTimeoutTask(BGDetectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.initFailed = true;
        DialogUtil.dismissLoadingDialog();
        activity.finish();
    }
}
