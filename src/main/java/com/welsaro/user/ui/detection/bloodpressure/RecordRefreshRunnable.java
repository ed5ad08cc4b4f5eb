/*
 * Restarts the record list from page 0 in refresh mode, so the next response replaces records
 * instead of appending.
 */
package com.welsaro.user.ui.detection.bloodpressure;

class RecordRefreshRunnable implements Runnable {

    final RecordRefreshListener refreshListener;

    RecordRefreshRunnable(final RecordRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    @Override
    public void run() {
        // 更新数据
        refreshListener.activity.hasMore = true;
        // Refresh mode makes onJsonSuccess clear the old rows only once data arrives.
        refreshListener.activity.loadMode = "refresh";
        refreshListener.activity.pageNumber = 0;
        refreshListener.activity.requestRecords();
        // The spinner stops right away, before the response returns.
        refreshListener.activity.refreshLayout.setRefreshing(false);
    }
}
