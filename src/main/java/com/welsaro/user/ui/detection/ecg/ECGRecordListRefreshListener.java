package com.welsaro.user.ui.detection.ecg;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;

class ECGRecordListRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final ECGDetectionRecordActivity activity;

    ECGRecordListRefreshListener(ECGDetectionRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        // Same one-second delay as the one-off list, but this one drives the monthly list.
        new Handler().postDelayed(new ECGRecordListRefreshTask(this), 1000L);
    }
}
