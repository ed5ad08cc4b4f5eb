/*
 * Handles a load-more gesture on the one-off record list by scheduling ECGRecordLoadMoreTask one
 * second later.
 */
package com.welsaro.user.ui.detection.ecg;

import android.os.Handler;

import com.welsaro.user.view.SwipeRefreshLoadLayout.HasLoadSwipeRefresh;

class ECGRecordLoadMoreListener implements HasLoadSwipeRefresh.OnLoadMoreListener {
    final ECGDetectionRecordActivity activity;

    ECGRecordLoadMoreListener(ECGDetectionRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        // The task, not this listener, checks whether more pages exist and clears the loading
        // indicator.
        new Handler().postDelayed(new ECGRecordLoadMoreTask(this), 1000L);
    }
}
