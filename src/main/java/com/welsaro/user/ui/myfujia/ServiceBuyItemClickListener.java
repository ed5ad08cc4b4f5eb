/*
 * Opens a detail screen for a tapped service-buy row. It stores the record in selectedRecord and
 * passes its order number under "orderNumber". Records whose device flag is "Y" open the device
 * detail screen; all others open the general detail screen.
 */
package com.welsaro.user.ui.myfujia;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.wscnydx.ActivityNavigator;

class ServiceBuyItemClickListener implements AdapterView.OnItemClickListener {
	final MyFuJiaServiceBuyActivity activity;

	ServiceBuyItemClickListener(MyFuJiaServiceBuyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 0 selects nothing. Position n maps to buyRecords index n-1, so row 3 opens the
		// order at index 2.
		if (position >= 1) {
			activity.selectedRecord = activity.buyRecords.get(position - 1);
			// 如果订单是设备订单
			if ("Y".equals(activity.selectedRecord.getDeviceFlag())) {
				Bundle bundle = new Bundle();
				bundle.putString("orderNumber",
						activity.selectedRecord.getOrderNo());
				ActivityNavigator.startActivity(activity,
						MyFuJiaServiceBuyRecordDeviceDetailsActivity.class,
						bundle, false);
			} else {
				// 订单不是设备订单
				Bundle bundle = new Bundle();
				bundle.putString("orderNumber",
						activity.selectedRecord.getOrderNo());
				ActivityNavigator.startActivity(activity,
						MyFuJiaServiceBuyRecordDetailsActivity.class,
						bundle, false);
			}
		}
	}
}
