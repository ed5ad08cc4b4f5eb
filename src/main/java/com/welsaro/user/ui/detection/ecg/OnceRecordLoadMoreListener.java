/*
 * Handles the load-more gesture of the single-record list: onLoadMore posts an
 * OnceRecordLoadMoreTask, which fetches the next page or shows a toast that everything is loaded,
 * and then stops the loading indicator.
 */
package com.welsaro.user.ui.detection.ecg;

import android.os.Handler;

import com.welsaro.user.view.SwipeRefreshLoadLayout.HasLoadSwipeRefresh;

class OnceRecordLoadMoreListener implements HasLoadSwipeRefresh.OnLoadMoreListener {
    final ECGDiagnoseRecordActivity activity;

    OnceRecordLoadMoreListener(ECGDiagnoseRecordActivity activity) {
        this.activity = activity;
    }

    public void onLoadMore() {
        // Same 1000 ms delay as refresh before OnceRecordLoadMoreTask runs.
        new Handler().postDelayed(new OnceRecordLoadMoreTask(this), 1000);
    }
}
