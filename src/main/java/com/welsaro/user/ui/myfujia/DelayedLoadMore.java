/*
 * Runs the delayed load-more step: marks the activity as loading more, then fetches the next
 * balance page only while hasMore is set, and otherwise tells the user everything is loaded.
 */
package com.welsaro.user.ui.myfujia;

import com.welsaro.user.view.ToastUtil;

class DelayedLoadMore implements Runnable {
    final BalanceLoadMoreListener parent;

    DelayedLoadMore(BalanceLoadMoreListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.activity.loadMode = "loadMore";
        if (parent.activity.hasMore) {
            parent.activity.loadBalance();
        } else {
            ToastUtil.show(parent.activity, "亲已经全部加载完了！");
        }
        // The loading indicator is cleared in both branches, right after loadBalance returns.
        parent.activity.swipeRefresh.setLoading(false);
    }
}
