/*
 * Button handler for the alarm dialog. It silences the alarm first, asks ChatService through
 * CommonUtil to handle the ECG warning action, then dismisses the dialog and finishes the
 * activity.
 */
package com.welsaro.user.ui.detection.ecg.check;

import android.content.DialogInterface;

import com.welsaro.user.application.MyApplication;
import com.welsaro.user.service.ChatService;
import com.welsaro.user.uitl.CommonUtil;

class WarningDialogListener
    implements DialogInterface.OnClickListener {
    final WarningAlarmActivity alarmActivity;

    WarningDialogListener(
        WarningAlarmActivity alarmActivity
    ) {
        this.alarmActivity = alarmActivity;
    }

    public void onClick(
        DialogInterface dialogInterface,
        int which
    ) {
        // The player is released before finish, so the sound stops at once; the later call from
        // afterDestroy then does nothing.
        this.alarmActivity.releasePlayer();
        CommonUtil.startServiceWithExtras(
            MyApplication.instance,
            ChatService.class,
            "com.welsaro.user.ecg.warning",
            null,
            null
        );
        dialogInterface.dismiss();
        this.alarmActivity.finish();
    }
}
