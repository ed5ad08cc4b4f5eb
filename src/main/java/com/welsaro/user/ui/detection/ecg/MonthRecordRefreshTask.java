/*
 * Resets the activity's month paging fields and reloads the list. The fields are written before
 * loadMonthRecords is called, and the spinner is cleared only after that call returns.
 */
package com.welsaro.user.ui.detection.ecg;

class MonthRecordRefreshTask implements Runnable {
    final MonthRecordRefreshListener listener;

    MonthRecordRefreshTask(MonthRecordRefreshListener listener) {
        this.listener = listener;
    }

    /**
     * Month-list counterpart of OnceRecordRefreshTask: page 0, monthHasMore true, reload, spinner
     * off.
     */
    public void run() {
        // "refresh" is the same mode string the once-list refresh task writes; the load-more task
        // writes "loadMore".
        this.listener.activity.monthLoadMode = "refresh";
        this.listener.activity.monthHasMore = true;
        this.listener.activity.monthPageNumber = 0;
        this.listener.activity.loadMonthRecords();
        this.listener.activity.monthRefreshLayout.setRefreshing(false);
    }
}
