/*
 * Main-thread handler that shows the bpm in message.what as text and appends it to the activity's
 * heartRates. It touches views, so it relies on the UI looper it was created on.
 */
package com.welsaro.user.ui.detection.ecg.check;

import android.os.Handler;
import android.os.Message;

class HeartRateHandler extends Handler{
    final ECGSurfaceCheckSingleActivity activity;

    HeartRateHandler(ECGSurfaceCheckSingleActivity activity){
        this.activity = activity;
    }


    @Override
    public void handleMessage(Message message) {
        this.activity.heartTextView.setText(message.what + " bpm");
        this.activity.heartRates.add(message.what);
    }
}
