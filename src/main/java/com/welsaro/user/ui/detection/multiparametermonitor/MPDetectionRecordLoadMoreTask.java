/*
 * Runs a delayed load-more on the record screen. It marks the mode as loadMore, loads the next
 * records only while hasMore is set, and otherwise shows a toast that everything is loaded.
 */
package com.welsaro.user.ui.detection.multiparametermonitor;

import com.welsaro.user.view.ToastUtil;

class MPDetectionRecordLoadMoreTask implements Runnable {
    final MPDetectionRecordLoadMoreListener listener;

    MPDetectionRecordLoadMoreTask(MPDetectionRecordLoadMoreListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // loadMode is set first so that loadRecords can tell which kind of load this is.
        this.listener.activity.loadMode = "loadMore";
        if (this.listener.activity.hasMore) {
            this.listener.activity.loadRecords();
        } else {
            ToastUtil.show(this.listener.activity, "亲已经全部加载完了！");
        }
        // The loading indicator is cleared on both paths.
        this.listener.activity.refreshLayout.setLoading(false);
    }
}
