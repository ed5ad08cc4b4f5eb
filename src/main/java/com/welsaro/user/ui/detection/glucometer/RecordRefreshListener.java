package com.welsaro.user.ui.detection.glucometer;

import android.support.v4.widget.w;

class RecordRefreshListener implements w.a {
    final BGDetectionRecordActivity activity;

    RecordRefreshListener(BGDetectionRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        // Waits one second, then reloads the list from the first page.
        activity.refreshLayout.postDelayed(new RecordRefreshRunnable(this), 1000L);
    }
}
