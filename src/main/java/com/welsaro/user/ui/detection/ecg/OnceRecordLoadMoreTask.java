/*
 * Runs a load-more pull on the single-record list: it sets onceLoadMode to "loadMore", then calls
 * loadOnceRecords if onceHasMore, otherwise toasts.
 */
package com.welsaro.user.ui.detection.ecg;

import com.welsaro.user.view.ToastUtil;

class OnceRecordLoadMoreTask implements Runnable {
    final OnceRecordLoadMoreListener listener;

    OnceRecordLoadMoreTask(OnceRecordLoadMoreListener listener) {
        this.listener = listener;
    }

    public void run() {
        this.listener.activity.onceLoadMode = "loadMore";
        if (this.listener.activity.onceHasMore) {
            this.listener.activity.loadOnceRecords();
        } else {
            ToastUtil.show(this.listener.activity, "亲已经全部加载完了！");
        }
        // The loading indicator is reset whatever branch ran.
        this.listener.activity.onceRefreshLayout.setLoading(false);
    }
}
