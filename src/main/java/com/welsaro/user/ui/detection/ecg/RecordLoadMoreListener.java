package com.welsaro.user.ui.detection.ecg;

import android.os.Handler;

import com.welsaro.user.view.SwipeRefreshLoadLayout.HasLoadSwipeRefresh;

class RecordLoadMoreListener implements HasLoadSwipeRefresh.OnLoadMoreListener {
    final ECGDiagnoseRecordActivity activity;

    RecordLoadMoreListener(ECGDiagnoseRecordActivity activity2) {
        this.activity = activity2;
    }

    public void onLoadMore() {
        // Same 1000 ms delay as refresh before RecordLoadMoreTask runs.
        new Handler().postDelayed(new RecordLoadMoreTask(this), 1000);
    }
}
