/*
 * On a load-more pull, marks the month list as being in "loadMore" mode and loads the next page
 * while monthHasMore holds, or shows an "all loaded" toast otherwise.
 */
package com.welsaro.user.ui.detection.ecg;

import com.welsaro.user.view.ToastUtil;

class ECGMonthRecordLoadMoreTask implements Runnable {
    final ECGMonthRecordLoadMoreListener listener;

    ECGMonthRecordLoadMoreTask(ECGMonthRecordLoadMoreListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        this.listener.activity.monthLoadMode = "loadMore";
        if (this.listener.activity.monthHasMore) {
            this.listener.activity.loadMonthList();
        } else {
            ToastUtil.show(this.listener.activity, "亲已经全部加载完了！");
        }
        // The spinner is cleared in both cases, so a pull with no more data does not stay in the
        // loading state.
        this.listener.activity.monthRefreshLayout.setLoading(false);
    }
}
