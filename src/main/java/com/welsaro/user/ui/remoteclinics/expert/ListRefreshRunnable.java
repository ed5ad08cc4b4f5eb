/*
 * Runnable behind pull-to-refresh. It resets paging to page 1 in refresh mode, reloads doctors and
 * then ends the loading indicator.
 */
package com.welsaro.user.ui.remoteclinics.expert;

class ListRefreshRunnable implements Runnable {
    final RemoteClinicExpertListActivity activity;

    ListRefreshRunnable(RemoteClinicExpertListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadMode = "refresh";
        activity.pageNumber = 1;
        activity.loadDoctors();
        activity.finishLoading();
    }
}
