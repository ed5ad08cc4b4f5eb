package com.welsaro.user.ui.detection.glucometer;

class RecordRefreshRunnable implements Runnable {
    final RecordRefreshListener listener;

    RecordRefreshRunnable(RecordRefreshListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // Paging is reset before loadRecords so the reload starts at page 0 in refresh mode. The
        // spinner is stopped afterwards.
        listener.activity.loadMode = "refresh";
        listener.activity.hasMore = true;
        listener.activity.pageNumber = 0;
        listener.activity.loadRecords();
        listener.activity.refreshLayout.setRefreshing(false);
    }
}
