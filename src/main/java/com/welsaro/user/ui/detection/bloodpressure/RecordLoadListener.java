/*
 * Handles a pull-up load by posting RecordLoadMoreRunnable one second later on a Handler bound to
 * the calling thread's looper.
 */
package com.welsaro.user.ui.detection.bloodpressure;

import android.os.Handler;

import com.welsaro.user.view.SwipeRefreshLoadLayout.HasLoadSwipeRefresh;

class RecordLoadListener implements HasLoadSwipeRefresh.OnLoadMoreListener {

    final BloodPressureDetectionRecordActivity activity;

    RecordLoadListener(final BloodPressureDetectionRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {

        new Handler().postDelayed(new RecordLoadMoreRunnable(this), 1000);
    }
}
