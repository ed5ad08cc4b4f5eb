package com.welsaro.user.ui.detection.ecg;

class ECGRecordListRefreshTask implements Runnable {
    final ECGRecordListRefreshListener listener;

    ECGRecordListRefreshTask(ECGRecordListRefreshListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // A monthly refresh resets to page 0 and re-enables load-more before reloading.
        this.listener.activity.monthLoadMode = "refresh";
        this.listener.activity.monthHasMore = true;
        this.listener.activity.monthPageNumber = 0;
        this.listener.activity.loadMonthList();
        this.listener.activity.monthRefreshLayout.setRefreshing(false);
    }
}
