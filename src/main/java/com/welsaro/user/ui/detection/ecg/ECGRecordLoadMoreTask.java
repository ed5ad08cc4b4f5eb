/*
 * Fetches the next page of one-off records if the activity still has more, or else tells the user
 * that everything is loaded.
 */
package com.welsaro.user.ui.detection.ecg;

import com.welsaro.user.view.ToastUtil;

class ECGRecordLoadMoreTask implements Runnable {
    final ECGRecordLoadMoreListener listener;

    ECGRecordLoadMoreTask(ECGRecordLoadMoreListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // The mode is set to loadMore even when no request follows.
        this.listener.activity.onceLoadMode = "loadMore";
        if (this.listener.activity.onceHasMore) {
            this.listener.activity.loadOnceList();
        } else {
            ToastUtil.show(this.listener.activity, "亲已经全部加载完了！");
        }
        // The loading indicator is cleared right away, before any request started above has
        // answered.
        this.listener.activity.onceRefreshLayout.setLoading(false);
    }
}
