/*
 * Answers a load-more gesture on the balance list by posting DelayedLoadMore to a new Handler,
 * which runs it about one second later.
 */
package com.welsaro.user.ui.myfujia;

import android.os.Handler;

import com.welsaro.user.view.SwipeRefreshLoadLayout.HasLoadSwipeRefresh;

class BalanceLoadMoreListener implements HasLoadSwipeRefresh.OnLoadMoreListener {
    final MyFuJiaServiceBalanceActivity activity;

    BalanceLoadMoreListener(MyFuJiaServiceBalanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        new Handler().postDelayed(new DelayedLoadMore(this), 1000);
    }
}
