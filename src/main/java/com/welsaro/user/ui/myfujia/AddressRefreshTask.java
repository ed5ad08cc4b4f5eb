package com.welsaro.user.ui.myfujia;

class AddressRefreshTask implements Runnable {
    final MyFuJiaAddressManageActivity activity;

    AddressRefreshTask(MyFuJiaAddressManageActivity myFuJiaAddressManageActivity) {
        this.activity = myFuJiaAddressManageActivity;
    }

    @Override
    public void run() {
        this.activity.loadType = "refresh";
        // A refresh resets paging to page 1 before findViews reloads; stopLoading then clears the
        // indicator.
        this.activity.pageNumber = 1;
        this.activity.findViews();
        this.activity.stopLoading();
    }
}
