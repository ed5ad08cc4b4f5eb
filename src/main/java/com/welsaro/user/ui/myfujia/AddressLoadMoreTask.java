/*
 * Runs a deferred load-more on the address screen. It fetches the next page only while hasMore is
 * true, otherwise shows a toast, and ends the loading indicator in both cases.
 */
package com.welsaro.user.ui.myfujia;

import com.welsaro.user.view.ToastUtil;

class AddressLoadMoreTask implements Runnable {
    final MyFuJiaAddressManageActivity activity;

    AddressLoadMoreTask(MyFuJiaAddressManageActivity myFuJiaAddressManageActivity) {
        this.activity = myFuJiaAddressManageActivity;
    }

    @Override
    public void run() {
        // loadType is set before any request starts, so loadAddresses runs with the load-more mode
        // already in place.
        this.activity.loadType = "loadMore";
        if (this.activity.hasMore) {
            this.activity.loadAddresses();
        } else {
            ToastUtil.show(this.activity, "亲，已经加载完毕了");
        }
        this.activity.stopLoading();
    }
}
