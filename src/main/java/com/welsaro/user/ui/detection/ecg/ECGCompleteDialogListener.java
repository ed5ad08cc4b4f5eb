/*
 * Returns the user from the completed-detection screen to the ECG main screen when any button of
 * its dialog is pressed, because the button index is ignored.
 */
package com.welsaro.user.ui.detection.ecg;

import android.content.DialogInterface;

import com.wscnydx.ActivityNavigator;

class ECGCompleteDialogListener implements DialogInterface.OnClickListener {
    final ECGDetectionCompleteActivity activity;

    ECGCompleteDialogListener(ECGDetectionCompleteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ActivityNavigator.startActivity(this.activity, ECGMainActivity.class, null, true);
    }
}
