package com.welsaro.user.ui.myfujia;

class ServiceBuyResetRefreshTask implements Runnable {
    final MyFuJiaServiceBuyActivity activity;

    ServiceBuyResetRefreshTask(MyFuJiaServiceBuyActivity myFuJiaServiceBuyActivity) {
        this.activity = myFuJiaServiceBuyActivity;
    }

    @Override
    public void run() {
        // The third list restarts from page 0. The loading indicator is stopped right after the
        // request is issued.
        this.activity.thirdLoadType = "refresh";
        this.activity.thirdPage = 0;
        this.activity.loadThirdList();
        this.activity.stopThirdListLoading();
    }
}
