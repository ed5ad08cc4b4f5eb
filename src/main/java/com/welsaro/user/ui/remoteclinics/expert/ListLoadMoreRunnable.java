/*
 * Runnable behind load-more. It switches the list to load-more mode and fetches the next page only
 * while hasMore is true; otherwise it shows a toast that everything has been loaded.
 */
package com.welsaro.user.ui.remoteclinics.expert;

import com.welsaro.user.view.ToastUtil;

class ListLoadMoreRunnable implements Runnable {
    final RemoteClinicExpertListActivity activity;

    ListLoadMoreRunnable(RemoteClinicExpertListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadMode = "loadMore";

        if (activity.hasMore) {
            activity.loadDoctors();

        } else {
            ToastUtil.show(activity, "亲，已经加载完毕了");
        }

        // Runs on both branches right after the request starts, not after its reply.
        activity.finishLoading();
    }
}
