package com.welsaro.user.ui.detection.ecg;

import android.os.Handler;

import com.welsaro.user.view.SwipeRefreshLoadLayout.HasLoadSwipeRefresh;

class RecordPullLoadListener implements HasLoadSwipeRefresh.OnLoadMoreListener {
    final ECGDiagnoseRecordActivity activity;

    RecordPullLoadListener(ECGDiagnoseRecordActivity activity2) {
        this.activity = activity2;
    }

    public void onLoadMore() {
        // Same 1000 ms delay before RecordPullLoadTask runs.
        new Handler().postDelayed(new RecordPullLoadTask(this), 1000);
    }
}
