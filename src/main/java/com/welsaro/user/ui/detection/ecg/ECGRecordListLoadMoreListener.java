package com.welsaro.user.ui.detection.ecg;

import android.os.Handler;

import com.welsaro.user.view.SwipeRefreshLoadLayout.HasLoadSwipeRefresh;

class ECGRecordListLoadMoreListener implements HasLoadSwipeRefresh.OnLoadMoreListener {
    final ECGDetectionRecordActivity activity;

    ECGRecordListLoadMoreListener(ECGDetectionRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        // Load-more on the monthly list waits one second before ECGRecordListLoadMoreTask runs.
        new Handler().postDelayed(new ECGRecordListLoadMoreTask(this), 1000L);
    }
}
