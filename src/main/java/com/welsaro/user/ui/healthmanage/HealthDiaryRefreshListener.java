/*
 * On a pull-to-refresh, shows a toast and posts HealthDiaryStopRefreshTask, which ends the refresh
 * animation 1200 ms later; no data is reloaded here.
 */
package com.welsaro.user.ui.healthmanage;

import android.os.Handler;

class HealthDiaryRefreshListener implements android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener {
    final HealthDiaryActivity activity;

    HealthDiaryRefreshListener(HealthDiaryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {

        activity.showToast("refresh!");

        // The spinner keeps showing for the whole 1200 ms delay.
        new Handler().postDelayed(new HealthDiaryStopRefreshTask(this), 1200);
    }


}
