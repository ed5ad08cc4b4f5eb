/*
 * Refresh action for the buy-record list. It switches to refresh mode, rewinds recordPage to 0,
 * reloads, and then stops the refresh indicator.
 */
package com.welsaro.user.ui.myfujia;

class BuyRecordRefreshTask implements Runnable {
    final MyFuJiaServiceBuyActivity activity;

    BuyRecordRefreshTask(MyFuJiaServiceBuyActivity myFuJiaServiceBuyActivity) {
        this.activity = myFuJiaServiceBuyActivity;
    }

    @Override
    public void run() {
        this.activity.recordRefreshMode = "refresh";
        // The page is reset before loadBuyRecords, so the reload starts from page 0.
        this.activity.recordPage = 0;
        this.activity.loadBuyRecords();
        this.activity.stopBuyRecordRefresh();
    }
}
