/*
 * Refresh action for the device list. It sets loadMode to "refresh", restarts at page 1, reloads,
 * and stops the refresh indicator.
 */
package com.welsaro.user.ui.myfujia;

class DeviceRefreshTask implements Runnable {
    final MyFuJiaDeviceManageActivity activity;

    DeviceRefreshTask(MyFuJiaDeviceManageActivity myFuJiaDeviceManageActivity) {
        this.activity = myFuJiaDeviceManageActivity;
    }

    @Override
    public void run() {
        this.activity.loadMode = "refresh";
        // This list counts its pages from 1, unlike lists elsewhere that reset to 0.
        this.activity.pageNumber = 1;
        this.activity.loadDevices();
        this.activity.stopListRefresh();
    }
}
