package com.welsaro.user.ui.detection.ecg;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;

class RecordPullRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final ECGDiagnoseRecordActivity activity;

    RecordPullRefreshListener(ECGDiagnoseRecordActivity activity2) {
        this.activity = activity2;
    }

    public void onRefresh() {
        // Waits 1000 ms, then RecordPullRefreshTask reloads the month list.
        new Handler().postDelayed(new RecordPullRefreshTask(this), 1000);
    }
}
