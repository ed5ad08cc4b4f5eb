/*
 * Handles a load-more pull on the doctor list. It loads the next page only while hasMore is set,
 * and otherwise shows a notice.
 */
package com.welsaro.user.ui.remoteclinics;

import com.welsaro.user.view.ToastUtil;

class LoadMoreRunnable implements Runnable {
    final RemoteClinicOrderActivity activity;
    LoadMoreRunnable(RemoteClinicOrderActivity activity) {
        this.activity=activity;
    }
    @Override
    public void run() {
        activity.refreshMode = "loadMore";
        if (activity.hasMore) {
            activity.loadDoctors();
        } else {
            ToastUtil.show(activity, "亲，已经加载完毕了");
        }
        // Runs in both branches, right after loadDoctors returns.
        activity.finishXListRefresh();
    }
}
