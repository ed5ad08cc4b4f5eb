/*
 * Handles pull-to-refresh on the month list: the swipe layout calls onRefresh, which posts a
 * MonthRecordRefreshTask on a Handler of the calling thread so the reset and reload happen after
 * the delay.
 */
package com.welsaro.user.ui.detection.ecg;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;

class MonthRecordRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final ECGDiagnoseRecordActivity activity;

    MonthRecordRefreshListener(ECGDiagnoseRecordActivity activity) {
        this.activity = activity;
    }

    public void onRefresh() {
        // Waits 1000 ms, then MonthRecordRefreshTask reloads the month list.
        new Handler().postDelayed(new MonthRecordRefreshTask(this), 1000);
    }
}
