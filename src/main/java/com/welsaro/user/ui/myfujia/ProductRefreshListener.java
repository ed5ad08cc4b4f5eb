/*
 * Answers a pull-to-refresh on the service-buy list by posting a ProductRefreshTask one second
 * later, which resets paging and reloads the first page.
 */
package com.welsaro.user.ui.myfujia;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;

class ProductRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
	final MyFuJiaServiceBuyActivity activity;

	ProductRefreshListener(MyFuJiaServiceBuyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		// 下拉刷新
		new Handler().postDelayed(new ProductRefreshTask(this),
				1000);
	}
}
