package com.welsaro.user.ui.detection.ecg;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;

class RecordRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final ECGDiagnoseRecordActivity activity;

    RecordRefreshListener(ECGDiagnoseRecordActivity activity2) {
        this.activity = activity2;
    }

    public void onRefresh() {
        // Waits 1000 ms, then RecordRefreshTask reloads. The Handler posts to the calling thread's
        // looper.
        new Handler().postDelayed(new RecordRefreshTask(this), 1000);
    }
}
