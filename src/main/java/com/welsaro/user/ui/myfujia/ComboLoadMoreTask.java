/*
 * Deferred load-more for the combo list, which reaches the activity through its listener. It loads
 * the next page only while comboHasMore is true, otherwise shows a toast, and then ends the
 * loading state.
 */
package com.welsaro.user.ui.myfujia;

import com.welsaro.user.view.ToastUtil;

class ComboLoadMoreTask implements Runnable {
    final ComboLoadMoreListener listener;

    ComboLoadMoreTask(ComboLoadMoreListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        this.listener.activity.comboRefreshMode = "loadMore";
        if (this.listener.activity.comboHasMore) {
            this.listener.activity.loadComboList();
        } else {
            ToastUtil.show(this.listener.activity, "亲已经全部加载完了！");
        }
        // Loading is cleared in both branches, so the layout does not stay in its loading state
        // when nothing more is fetched.
        this.listener.activity.comboRefreshLayout.setLoading(false);
    }
}
