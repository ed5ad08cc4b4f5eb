package com.welsaro.user.ui.detection.ecg;

class OnceRecordRefreshTask implements Runnable {
    final OnceRecordRefreshListener listener;

    OnceRecordRefreshTask(OnceRecordRefreshListener listener) {
        this.listener = listener;
    }

    /**
     * Resets paging to page 0 and assumes more data, reloads through loadOnceRecords, then hides the
     * spinner.
     */
    public void run() {
        this.listener.activity.onceLoadMode = "refresh";
        this.listener.activity.onceHasMore = true;
        this.listener.activity.oncePageNumber = 0;
        this.listener.activity.loadOnceRecords();
        this.listener.activity.onceRefreshLayout.setRefreshing(false);
    }
}
