/*
 * Posted by HealthDiaryLoadListener; when it runs, it takes the activity's swipe layout out of its
 * loading state.
 */
package com.welsaro.user.ui.healthmanage;

class HealthDiaryStopLoadTask implements Runnable {
    final HealthDiaryLoadListener listener;

    HealthDiaryStopLoadTask(HealthDiaryLoadListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.swipeRefresh.setLoading(false);
    }
}
