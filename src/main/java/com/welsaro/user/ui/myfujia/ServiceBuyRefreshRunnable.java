package com.welsaro.user.ui.myfujia;

class ServiceBuyRefreshRunnable implements Runnable {
	final ServiceBuyRefreshListener refreshListener;

	ServiceBuyRefreshRunnable(ServiceBuyRefreshListener listener) {
		this.refreshListener = listener;
	}

	@Override
	public void run() {
		// Paging state is reset before requestOrders, so the request starts from page 0 in refresh
		// mode. The spinner stops right after the request is sent, not when the response arrives.
		refreshListener.activity.loadMode = "refresh";
		refreshListener.activity.canLoadMore = true;
		refreshListener.activity.pageIndex = 0;
		// 重新获取数据
		refreshListener.activity.requestOrders();
		// 结束刷新状态
		refreshListener.activity.swipeRefreshLayout.setRefreshing(false);
	}
}
