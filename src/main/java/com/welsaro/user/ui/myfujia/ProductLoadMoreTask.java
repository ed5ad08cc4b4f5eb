package com.welsaro.user.ui.myfujia;

import com.welsaro.user.view.ToastUtil;

class ProductLoadMoreTask implements Runnable {
    final ProductLoadMoreListener listener;

    ProductLoadMoreTask(ProductLoadMoreListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // The mode is set before loading so loadProductList sees "loadMore". The loading indicator
        // is cleared on both branches.
        this.listener.activity.productRefreshMode = "loadMore";
        if (this.listener.activity.productHasMore) {
            this.listener.activity.loadProductList();
        } else {
            ToastUtil.show(this.listener.activity, "亲已经全部加载完了！");
        }
        this.listener.activity.onceBuyRefreshLayout.setLoading(false);
    }
}
