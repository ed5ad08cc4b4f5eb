/*
 * On a load-more gesture, waits 1000 ms through a Handler bound to the calling thread's Looper,
 * then runs RecordLoadMoreRunnable, which fetches the next page or reports that everything is
 * loaded.
 */
package com.welsaro.user.ui.detection.glucometer;

import android.os.Handler;

import com.welsaro.user.view.SwipeRefreshLoadLayout.HasLoadSwipeRefresh;

class RecordLoadMoreListener implements
        HasLoadSwipeRefresh.OnLoadMoreListener {
    final BGDetectionRecordActivity activity;

    RecordLoadMoreListener(BGDetectionRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        new Handler().postDelayed(new RecordLoadMoreRunnable(this),
                1000L);
    }
}
