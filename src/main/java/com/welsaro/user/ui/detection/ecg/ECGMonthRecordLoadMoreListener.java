/*
 * Delays a load-more on ECGDetectionRecordActivity's monthly list by one second, then hands it to
 * ECGMonthRecordLoadMoreTask.
 */
package com.welsaro.user.ui.detection.ecg;

import android.os.Handler;

import com.welsaro.user.view.SwipeRefreshLoadLayout.HasLoadSwipeRefresh;

class ECGMonthRecordLoadMoreListener implements HasLoadSwipeRefresh.OnLoadMoreListener {
    /**
     * The task reaches the activity's month state through this field.
     */
    final ECGDetectionRecordActivity activity;

    ECGMonthRecordLoadMoreListener(ECGDetectionRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        // Load-more on the monthly list waits one second before ECGMonthRecordLoadMoreTask runs.
        new Handler().postDelayed(new ECGMonthRecordLoadMoreTask(this), 1000L);
    }
}
