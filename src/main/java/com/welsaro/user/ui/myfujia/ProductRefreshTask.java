package com.welsaro.user.ui.myfujia;

class ProductRefreshTask implements Runnable {
	final ProductRefreshListener refreshListener;

	ProductRefreshTask(ProductRefreshListener listener) {
		this.refreshListener = listener;
	}

	@Override
	public void run() {
		// Paging state is reset before loadProductList, so the request starts from page 0 in refresh
		// mode. The spinner stops right after the request is sent, not when the response arrives.
		refreshListener.activity.productRefreshMode = "refresh";
		refreshListener.activity.productHasMore = true;
		refreshListener.activity.productPage = 0;
		// 重新获取数据
		refreshListener.activity.loadProductList();
		// 结束刷新状态
		refreshListener.activity.onceBuyRefreshLayout.setRefreshing(false);
	}
}
