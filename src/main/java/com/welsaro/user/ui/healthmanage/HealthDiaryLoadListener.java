/*
 * On a load-more gesture, shows a toast and posts HealthDiaryStopLoadTask, which clears the
 * loading indicator 1200 ms later; nothing is fetched here.
 */
package com.welsaro.user.ui.healthmanage;

import android.os.Handler;

import com.welsaro.user.view.SwipeRefreshLoadLayout.HasLoadSwipeRefresh;

class HealthDiaryLoadListener implements HasLoadSwipeRefresh.OnLoadMoreListener {
    final HealthDiaryActivity activity;

    HealthDiaryLoadListener(HealthDiaryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        activity.showToast("load!");
        // The Handler is bound to the calling thread's looper, so the stop task runs on that same
        // thread.
        new Handler().postDelayed(new HealthDiaryStopLoadTask(this), 1200);
    }


}
