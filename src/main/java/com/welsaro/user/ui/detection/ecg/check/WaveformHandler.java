/*
 * Updates ECGSurfaceActivity's seek bar and time labels from the window start in message.what,
 * counting each sample index as 5 ms after startTime. Example: what 2000 shows startTime plus 10
 * s; the end label treats pointTotalCount minus the surface width the same way.
 */
package com.welsaro.user.ui.detection.ecg.check;

import android.os.Handler;
import android.os.Message;

import com.welsaro.user.uitl.CommonUtil;

class WaveformHandler extends Handler {

    final ECGSurfaceActivity activity;

    WaveformHandler(ECGSurfaceActivity activity){
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        this.activity.progressBar.setProgress(message.what);

        this.activity.progressBar.setMax(this.activity.pointTotalCount - this.activity.surfaceView.getWidth());

        this.activity.currentTimeView.setText(CommonUtil.formatDateTime(this.activity.startTime+message.what*5));
        this.activity.endTimeView.setText(CommonUtil.formatDateTime(this.activity.startTime+(this.activity.pointTotalCount - this.activity.surfaceView.getWidth())*5));
    }
}
