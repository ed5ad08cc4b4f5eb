/*
 * Answers a pull-to-refresh by posting MPDetectionRecordRefreshTask on the refresh layout's
 * message queue after one second; that task resets paging and reloads the records.
 */
package com.welsaro.user.ui.detection.multiparametermonitor;

import android.support.v4.widget.SwipeRefreshLayout;

class MPDetectionRecordRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final MPDetectionRecordActivity activity;

    MPDetectionRecordRefreshListener(MPDetectionRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        this.activity.refreshLayout.postDelayed(new MPDetectionRecordRefreshTask(this), 1000);
    }
}
