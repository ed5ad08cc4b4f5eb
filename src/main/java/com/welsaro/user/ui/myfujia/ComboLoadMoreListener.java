/*
 * Responds to a load-more gesture on the combo list by scheduling ComboLoadMoreTask one second
 * later.
 */
package com.welsaro.user.ui.myfujia;

import android.os.Handler;

import com.welsaro.user.view.SwipeRefreshLoadLayout.HasLoadSwipeRefresh;

class ComboLoadMoreListener implements HasLoadSwipeRefresh.OnLoadMoreListener {
    final MyFuJiaServiceBuyActivity activity;

    ComboLoadMoreListener(MyFuJiaServiceBuyActivity myFuJiaServiceBuyActivity) {
        this.activity = myFuJiaServiceBuyActivity;
    }

    @Override
    public void onLoadMore() {
        // A Handler created with no arguments binds to the calling thread's Looper, so the task
        // runs on that thread after 1000 ms.
        new Handler().postDelayed(new ComboLoadMoreTask(this), 1000);
    }
}
