/*
 * Fetches the next page of monthly records if the activity reports more, or else shows a toast
 * that everything is loaded.
 */
package com.welsaro.user.ui.detection.ecg;

import com.welsaro.user.view.ToastUtil;

class MonthRecordLoadMoreTask implements Runnable {
    final MonthRecordLoadMoreListener listener;

    MonthRecordLoadMoreTask(MonthRecordLoadMoreListener listener) {
        this.listener = listener;
    }

    public void run() {
        this.listener.activity.monthLoadMode = "loadMore";
        if (this.listener.activity.monthHasMore) {
            this.listener.activity.loadMonthRecords();
        } else {
            ToastUtil.show(this.listener.activity, "亲已经全部加载完了！");
        }
        // The loading indicator is cleared at once, whether or not a request was started.
        this.listener.activity.monthRefreshLayout.setLoading(false);
    }
}
