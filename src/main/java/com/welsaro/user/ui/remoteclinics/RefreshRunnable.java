/*
 * Handles a pull to refresh: it resets to page 1, empties the doctor list, reloads it and then
 * calls finishXListRefresh.
 */
package com.welsaro.user.ui.remoteclinics;

class RefreshRunnable implements Runnable{
    final RemoteClinicOrderActivity activity;
    RefreshRunnable(RemoteClinicOrderActivity activity) {
        this.activity=activity;
    }

    @Override
    public void run() {
        activity.refreshMode = "refresh";
        activity.pageNumber = 1;
        activity.doctorList.clear();
        activity.loadDoctors();
        activity.finishXListRefresh();
    }
}
