package com.welsaro.user.ui.myfujia;

class ServiceBuyRefreshTask implements Runnable {
    final ServiceBuyRefreshListener2 listener;

    ServiceBuyRefreshTask(ServiceBuyRefreshListener2 holder) {
        this.listener = holder;
    }

    @Override
    public void run() {
        // Paging resets to page 0 and more-loading is re-enabled before fetching, so a refresh
        // always restarts the second list.
        this.listener.activity.secondLoadType = "refresh";
        this.listener.activity.secondHasMore = true;
        this.listener.activity.secondPage = 0;
        this.listener.activity.loadSecondList();
        this.listener.activity.secondListLayout.setRefreshing(false);
    }
}
