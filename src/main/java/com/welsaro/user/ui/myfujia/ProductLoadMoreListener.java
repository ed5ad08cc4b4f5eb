/*
 * Answers a load-more gesture on the service-buy list by posting a ProductLoadMoreTask to run one
 * second later on the current thread's looper.
 */
package com.welsaro.user.ui.myfujia;

import android.os.Handler;

import com.welsaro.user.view.SwipeRefreshLoadLayout.HasLoadSwipeRefresh;

class ProductLoadMoreListener implements HasLoadSwipeRefresh.OnLoadMoreListener {
	final MyFuJiaServiceBuyActivity activity;

	ProductLoadMoreListener(MyFuJiaServiceBuyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadMore() {
		new Handler().postDelayed(new ProductLoadMoreTask(this),
				1000);
	}
}
