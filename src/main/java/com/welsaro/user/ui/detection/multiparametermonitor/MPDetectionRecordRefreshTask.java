package com.welsaro.user.ui.detection.multiparametermonitor;

class MPDetectionRecordRefreshTask implements Runnable {
    final MPDetectionRecordRefreshListener listener;

    MPDetectionRecordRefreshTask(MPDetectionRecordRefreshListener mPDetectionRecordRefreshListener) {
        this.listener = mPDetectionRecordRefreshListener;
    }

    @Override
    public void run() {
        // State is reset before findViews so the reload starts from page 0 and paging is allowed
        // again.
        this.listener.activity.loadMode = "refresh";
        this.listener.activity.hasMore = true;
        this.listener.activity.pageNumber = 0;
        this.listener.activity.findViews();
        // The spinner is stopped after findViews returns.
        this.listener.activity.refreshLayout.setRefreshing(false);
    }
}
