/*
 * Waits one second after a load-more on ECGDiagnoseRecordActivity's monthly list, then runs
 * MonthRecordLoadMoreTask.
 */
package com.welsaro.user.ui.detection.ecg;

import android.os.Handler;

import com.welsaro.user.view.SwipeRefreshLoadLayout.HasLoadSwipeRefresh;

class MonthRecordLoadMoreListener implements HasLoadSwipeRefresh.OnLoadMoreListener {
    final ECGDiagnoseRecordActivity activity;

    MonthRecordLoadMoreListener(ECGDiagnoseRecordActivity activity) {
        this.activity = activity;
    }

    /**
     * The no-argument Handler posts to the Looper of the thread calling onLoadMore.
     */
    public void onLoadMore() {
        // Same 1000 ms delay before MonthRecordLoadMoreTask runs.
        new Handler().postDelayed(new MonthRecordLoadMoreTask(this), 1000);
    }
}
