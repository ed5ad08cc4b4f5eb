/*
 * Runs after a monthly-list pull-to-refresh in ECGDetectionRecordActivity: resets paging, reloads
 * and stops the refresh indicator.
 */
package com.welsaro.user.ui.detection.ecg;

class ECGMonthRecordRefreshTask implements Runnable {
    final ECGMonthRecordRefreshListener listener;

    ECGMonthRecordRefreshTask(ECGMonthRecordRefreshListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // A monthly refresh resets to page 0 and re-enables load-more before reloading.
        this.listener.activity.monthLoadMode = "refresh";
        // ECGMonthRecordLoadMoreTask loads only while this is true, so without it a drained list
        // would keep refusing load-more.
        this.listener.activity.monthHasMore = true;
        this.listener.activity.monthPageNumber = 0;
        this.listener.activity.loadMonthList();
        this.listener.activity.monthRefreshLayout.setRefreshing(false);
    }
}
