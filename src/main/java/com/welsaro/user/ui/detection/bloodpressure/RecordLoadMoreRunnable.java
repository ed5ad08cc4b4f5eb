/*
 * Performs a delayed load-more: it marks the mode as append, requests the next page if the last
 * page was full, or toasts that everything is loaded.
 */
package com.welsaro.user.ui.detection.bloodpressure;

import com.welsaro.user.view.ToastUtil;

class RecordLoadMoreRunnable implements Runnable {

    final RecordLoadListener loadListener;

    RecordLoadMoreRunnable(final RecordLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    @Override
    public void run() {
        // Set even when no request is sent, so a later response appends unless a refresh changes
        // the mode.
        loadListener.activity.loadMode = "loadMore";
        if (loadListener.activity.hasMore) {
            loadListener.activity.requestRecords();
        } else {
            ToastUtil.show(loadListener.activity, "亲已经全部加载完了！");
        }
        // The loading indicator is cleared right after the request is sent, without waiting for
        // the response.
        loadListener.activity.refreshLayout.setLoading(false);
    }
}
