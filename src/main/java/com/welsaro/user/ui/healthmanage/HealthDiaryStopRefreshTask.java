/*
 * Posted by HealthDiaryRefreshListener; when it runs, it takes the activity's swipe layout out of
 * its refreshing state.
 */
package com.welsaro.user.ui.healthmanage;

class HealthDiaryStopRefreshTask implements Runnable {
    final HealthDiaryRefreshListener listener;

    HealthDiaryStopRefreshTask(HealthDiaryRefreshListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.swipeRefresh.setRefreshing(false);
    }
}
