package com.welsaro.user.ui.detection.ecg;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;

class OnceRecordRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final ECGDiagnoseRecordActivity activity;

    OnceRecordRefreshListener(ECGDiagnoseRecordActivity activity) {
        this.activity = activity;
    }

    public void onRefresh() {
        // Waits 1000 ms, then OnceRecordRefreshTask reloads. The Handler posts to the calling
        // thread's looper.
        new Handler().postDelayed(new OnceRecordRefreshTask(this), 1000);
    }
}
