/*
 * Starts a pull-to-refresh on the detection record screen by scheduling ECGMonthRecordRefreshTask
 * one second later on the calling thread's looper.
 */
package com.welsaro.user.ui.detection.ecg;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;

class ECGMonthRecordRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final ECGDetectionRecordActivity activity;

    ECGMonthRecordRefreshListener(ECGDetectionRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        new Handler().postDelayed(new ECGMonthRecordRefreshTask(this), 1000L);
    }
}
