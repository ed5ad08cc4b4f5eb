/*
 * On pull-to-refresh, posts RecordRefreshRunnable on the refresh layout after 1000 ms; that
 * runnable resets paging and reloads the records.
 */
package com.welsaro.user.ui.detection.glucometer;

import android.support.v4.widget.SwipeRefreshLayout;

class RecordRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final BGDetectionRecordActivity activity;

    RecordRefreshListener(BGDetectionRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.refreshLayout.postDelayed(new RecordRefreshRunnable(this), 1000L);
    }
}
