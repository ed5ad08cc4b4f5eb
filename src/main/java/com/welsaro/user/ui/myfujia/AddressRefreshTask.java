package com.welsaro.user.ui.myfujia;

class AddressRefreshTask implements Runnable {
    final MyFuJiaAddressManageActivity activity;

    AddressRefreshTask(MyFuJiaAddressManageActivity myFuJiaAddressManageActivity) {
        this.activity = myFuJiaAddressManageActivity;
    }

    @Override
    public void run() {
        this.activity.loadType = "refresh";
        // A refresh resets paging to the first page (0) before loadAddresses reloads; stopLoading then
        // clears the indicator.
        this.activity.pageNumber = 0;
        this.activity.loadAddresses();
        this.activity.stopLoading();
    }
}
