package com.welsaro.user.ui.myfujia;

import com.welsaro.user.view.ToastUtil;

class BuyRecordLoadMoreTask implements Runnable {
    final MyFuJiaServiceBuyActivity activity;

    BuyRecordLoadMoreTask(MyFuJiaServiceBuyActivity myFuJiaServiceBuyActivity) {
        this.activity = myFuJiaServiceBuyActivity;
    }

    @Override
    public void run() {
        this.activity.recordRefreshMode = "loadMore";
        // The request is skipped when recordHasMore is false, and a toast is shown instead. The
        // indicator is stopped in both cases.
        if (this.activity.recordHasMore) {
            this.activity.loadBuyRecords();
        } else {
            ToastUtil.show(this.activity, "亲，已经加载完毕了");
        }
        this.activity.stopBuyRecordRefresh();
    }
}
