/*
 * Sets the load mode to loadMore, then fetches the next records only when the activity's hasMore
 * flag is true. Otherwise it toasts that everything is loaded. stopListRefresh runs in both cases,
 * so the list's loading state ends either way.
 */
package com.welsaro.user.ui.remoteclinics.videoclinic;

import com.welsaro.user.view.ToastUtil;

/**
 * 加载更多的线程task
 * 如果有更多数据,则根据现有条件进行查询
 * 如果无更多数据，，则提示已经加载完毕
 */
class VideoRecordLoadMoreTask implements Runnable {
    final RemoteclinicVideoRecordActivity activity;

    VideoRecordLoadMoreTask(RemoteclinicVideoRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadMode = "loadMore";
        if (activity.hasMore) {
            activity.loadRecords();
        } else {
            ToastUtil.show(activity, "亲，已经加载完毕了");
        }
        activity.stopListRefresh();
    }
}
