package com.welsaro.user.ui.myfujia;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;

class ServiceBuyRefreshListener2 implements SwipeRefreshLayout.OnRefreshListener {
    final MyFuJiaServiceBuyActivity activity;

    ServiceBuyRefreshListener2(MyFuJiaServiceBuyActivity myFuJiaServiceBuyActivity) {
        this.activity = myFuJiaServiceBuyActivity;
    }

    @Override
    public void onRefresh() {
        // The refresh runs one second later, on a Handler bound to the looper of the thread that
        // calls onRefresh.
        new Handler().postDelayed(new ServiceBuyRefreshTask(this), 1000);
    }
}
