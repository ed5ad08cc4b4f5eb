package com.welsaro.user.ui.myfujia;

import com.welsaro.user.view.ToastUtil;

class ServiceBuyLoadMoreTask implements Runnable {
    final ServiceBuyLoadListener holder;

    ServiceBuyLoadMoreTask(ServiceBuyLoadListener listenerVar) {
        this.holder = listenerVar;
    }

    @Override
    public void run() {
        // The mode is set before loading so loadProductList sees "loadMore". The loading indicator
        // is cleared on both branches.
        this.holder.activity.productRefreshMode = "loadMore";
        if (this.holder.activity.productHasMore) {
            this.holder.activity.loadProductList();
        } else {
            ToastUtil.show(this.holder.activity, "亲已经全部加载完了！");
        }
        this.holder.activity.onceBuyRefreshLayout.setLoading(false);
    }
}
