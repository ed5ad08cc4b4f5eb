/*
 * Responds to the heart-rate alarm dialog's button by stopping the alarm player and moving the
 * completed-test screen on to its next step.
 */
package com.welsaro.user.ui.detection.ecg;

import android.content.DialogInterface;

import com.welsaro.user.uitl.ProgressDialogUtil;

class AlarmDialogClickListener implements DialogInterface.OnClickListener {
    final HeartRateAlarmTask task;

    AlarmDialogClickListener(HeartRateAlarmTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.task.activity.releasePlayer();
        // A nonzero testId goes straight to the balance check; zero means the ECG file must be
        // uploaded first, behind a progress dialog.
        if (this.task.activity.testId != 0) {
            this.task.activity.checkBalance();
        } else {
            ProgressDialogUtil.showProgressDialog(this.task.activity, "正在上传心电图,请稍后...");
            this.task.activity.uploadEcgFile();
        }
    }
}
