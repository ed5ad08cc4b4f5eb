/*
 * Answers a pull-to-refresh on the balance list by posting DelayedRefresh through the activity's
 * swipeRefresh view, so it runs about one second later on the UI thread.
 */
package com.welsaro.user.ui.myfujia;

import android.support.v4.widget.SwipeRefreshLayout;

class BalanceRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final MyFuJiaServiceBalanceActivity activity;

    BalanceRefreshListener(MyFuJiaServiceBalanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.swipeRefresh.postDelayed(new DelayedRefresh(this), 1000);
    }
}
