package com.welsaro.user.ui.detection.multiparametermonitor;

class MPDetectionRecordRefreshTask implements Runnable {
    final MPDetectionRecordRefreshListener listener;

    MPDetectionRecordRefreshTask(MPDetectionRecordRefreshListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // State is reset before loadRecords so the reload starts from page 0 and paging is allowed
        // again.
        this.listener.activity.loadMode = "refresh";
        this.listener.activity.hasMore = true;
        this.listener.activity.pageNumber = 0;
        this.listener.activity.loadRecords();
        // The spinner is stopped after loadRecords returns.
        this.listener.activity.refreshLayout.setRefreshing(false);
    }
}
