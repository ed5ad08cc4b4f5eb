package com.welsaro.user.ui.myfujia;

import com.welsaro.user.view.ToastUtil;

class ServiceBuyLoadMoreDelayTask implements Runnable {
    final ServiceBuyLoadMoreListener listener;

    ServiceBuyLoadMoreDelayTask(ServiceBuyLoadMoreListener holder) {
        this.listener = holder;
    }

    @Override
    public void run() {
        this.listener.activity.secondLoadType = "loadMore";
        // A fetch happens only while the second list has more pages; otherwise a toast is shown.
        // setLoading(false) runs either way.
        if (this.listener.activity.secondHasMore) {
            this.listener.activity.loadSecondList();
        } else {
            ToastUtil.show(this.listener.activity, "亲已经全部加载完了！");
        }
        this.listener.activity.secondListLayout.setLoading(false);
    }
}
