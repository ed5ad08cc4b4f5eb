/*
 * Handles a pull-down refresh by posting RecordRefreshRunnable on the refresh layout one second
 * later.
 */
package com.welsaro.user.ui.detection.bloodpressure;

import android.support.v4.widget.SwipeRefreshLayout;

class RecordRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final BloodPressureDetectionRecordActivity activity;

    RecordRefreshListener(BloodPressureDetectionRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {

        activity.refreshLayout.postDelayed(new RecordRefreshRunnable(this), 1000);
    }
}
