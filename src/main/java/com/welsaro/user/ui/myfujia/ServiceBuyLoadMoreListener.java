package com.welsaro.user.ui.myfujia;

import android.os.Handler;

import com.welsaro.user.view.SwipeRefreshLoadLayout.HasLoadSwipeRefresh;

class ServiceBuyLoadMoreListener implements HasLoadSwipeRefresh.OnLoadMoreListener {
    final MyFuJiaServiceBuyActivity activity;

    ServiceBuyLoadMoreListener(MyFuJiaServiceBuyActivity myFuJiaServiceBuyActivity) {
        this.activity = myFuJiaServiceBuyActivity;
    }

    @Override
    public void onLoadMore() {
        // Load-more for the second list is deferred by one second, on a Handler bound to the
        // calling thread's looper.
        new Handler().postDelayed(new ServiceBuyLoadMoreDelayTask(this), 1000);
    }
}
