package com.welsaro.user.ui.detection.ecg;

class RecordPullRefreshTask implements Runnable {
    final RecordPullRefreshListener listener;

    RecordPullRefreshTask(RecordPullRefreshListener listener2) {
        this.listener = listener2;
    }

    /**
     * Month-list counterpart of RecordRefreshTask: page 0, monthHasMore true, reload, spinner off.
     */
    public void run() {
        this.listener.activity.monthLoadMode = "refresh";
        this.listener.activity.monthHasMore = true;
        this.listener.activity.monthPageNumber = 0;
        this.listener.activity.loadMonthRecords();
        this.listener.activity.monthRefreshLayout.setRefreshing(false);
    }
}
