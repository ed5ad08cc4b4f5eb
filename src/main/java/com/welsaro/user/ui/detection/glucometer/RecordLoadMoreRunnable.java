/*
 * Switches BGDetectionRecordActivity to loadMore mode, then asks for the next page while hasMore
 * is set, or shows a toast that all records are loaded.
 */
package com.welsaro.user.ui.detection.glucometer;

import com.welsaro.user.view.ToastUtil;

class RecordLoadMoreRunnable implements Runnable {
    final RecordLoadMoreListener listener;

    RecordLoadMoreRunnable(RecordLoadMoreListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.loadMode = "loadMore";
        if ((listener.activity.hasMore)) {
            listener.activity.loadRecords();
        } else {
            ToastUtil
                    .show(listener.activity, "亲已经全部加载完了！");
        }
        // Runs after either branch, so the load-more indicator is cleared whichever branch ran.
        listener.activity.refreshLayout.setLoading(false);
    }
}
