/*
 * Responds to a pull-to-refresh on the combo list by scheduling ComboRefreshTask after a 1000 ms
 * delay.
 */
package com.welsaro.user.ui.myfujia;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;

class ComboRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final MyFuJiaServiceBuyActivity activity;

    ComboRefreshListener(MyFuJiaServiceBuyActivity myFuJiaServiceBuyActivity) {
        this.activity = myFuJiaServiceBuyActivity;
    }

    @Override
    public void onRefresh() {
        // The refresh spinner stays visible through that second until the task clears it.
        new Handler().postDelayed(new ComboRefreshTask(this), 1000);
    }
}
