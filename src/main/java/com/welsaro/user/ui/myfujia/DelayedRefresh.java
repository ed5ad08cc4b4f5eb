/*
 * Runs the delayed refresh: switches to refresh mode, sets hasMore back to true and pageIndex to 0
 * so paging restarts from the first page, reloads, then hides the spinner.
 */
package com.welsaro.user.ui.myfujia;

class DelayedRefresh implements Runnable {
    final BalanceRefreshListener parent;

    DelayedRefresh(BalanceRefreshListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.activity.loadMode = "refresh";
        parent.activity.hasMore = true;
        parent.activity.pageIndex = 0;
        parent.activity.loadBalance();
        parent.activity.swipeRefresh.setRefreshing(false);
    }
}
