/*
 * Handles a pull-to-refresh on the one-off record list by scheduling ECGRecordRefreshTask one
 * second later.
 */
package com.welsaro.user.ui.detection.ecg;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;

class ECGRecordRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final ECGDetectionRecordActivity activity;

    ECGRecordRefreshListener(ECGDetectionRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        new Handler().postDelayed(new ECGRecordRefreshTask(this), 1000L);
    }
}
