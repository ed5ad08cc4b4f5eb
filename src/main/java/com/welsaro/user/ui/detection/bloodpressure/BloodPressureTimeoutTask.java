/*
 * Timer task that abandons blood pressure detection by setting initFailed, closing the loading
 * dialog and finishing the activity. It runs on the Timer's background thread.
 */
package com.welsaro.user.ui.detection.bloodpressure;

import com.welsaro.user.view.DialogUtil;

import java.util.TimerTask;

class BloodPressureTimeoutTask extends TimerTask {

    final BloodPressureDetectionActivity activity;

    BloodPressureTimeoutTask(BloodPressureDetectionActivity activity) {

        super();
        this.activity = activity;
    }

    @Override
    public void run() {

        activity.initFailed = true;
        DialogUtil.dismissLoadingDialog();
        activity.finish();
    }
}
