/*
 * Deferred load-more for the device list. It sets loadMode to "loadMore", fetches the next page
 * while hasMore is true, otherwise shows a toast, and stops the list refresh either way.
 */
package com.welsaro.user.ui.myfujia;

import com.welsaro.user.view.ToastUtil;

class DeviceLoadMoreTask implements Runnable {
    final MyFuJiaDeviceManageActivity activity;

    DeviceLoadMoreTask(MyFuJiaDeviceManageActivity myFuJiaDeviceManageActivity) {
        this.activity = myFuJiaDeviceManageActivity;
    }

    @Override
    public void run() {
        // The mode is set before loadDevices runs, so the request sees the load-more mode.
        this.activity.loadMode = "loadMore";
        // loadDevices runs only while hasMore is true. stopListRefresh runs in both branches.
        if (this.activity.hasMore) {
            this.activity.loadDevices();
        } else {
            ToastUtil.show(this.activity, "亲，已经加载完毕了");
        }
        this.activity.stopListRefresh();
    }
}
