/*
 * Answers a load-more gesture on the record list by scheduling MPDetectionRecordLoadMoreTask one
 * second later.
 */
package com.welsaro.user.ui.detection.multiparametermonitor;

import android.os.Handler;

import com.welsaro.user.view.SwipeRefreshLoadLayout.HasLoadSwipeRefresh;

class MPDetectionRecordLoadMoreListener implements HasLoadSwipeRefresh.OnLoadMoreListener {
    final MPDetectionRecordActivity activity;

    MPDetectionRecordLoadMoreListener(MPDetectionRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        // new Handler() binds to the calling thread's looper, so the task later runs on the thread
        // that received the gesture.
        new Handler().postDelayed(new MPDetectionRecordLoadMoreTask(this), 1000);
    }
}
