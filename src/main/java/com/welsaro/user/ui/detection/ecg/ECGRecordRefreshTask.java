/*
 * Reloads the one-off record list from the start: it switches to refresh mode, sets the more-pages
 * flag and page number 0, then loads.
 */
package com.welsaro.user.ui.detection.ecg;

class ECGRecordRefreshTask implements Runnable {
    final ECGRecordRefreshListener listener;

    ECGRecordRefreshTask(ECGRecordRefreshListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        this.listener.activity.onceLoadMode = "refresh";
        this.listener.activity.onceHasMore = true;
        this.listener.activity.oncePageNumber = 0;
        this.listener.activity.loadOnceList();
        // The spinner stops as soon as the load is issued, not when its answer arrives.
        this.listener.activity.onceRefreshLayout.setRefreshing(false);
    }
}
