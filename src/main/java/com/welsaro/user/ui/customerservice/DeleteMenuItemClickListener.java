/*
 * Handles taps on a row's swipe-menu items; index 0, the delete item, stores the row position in
 * selectedIndex and asks the server to delete that record by businessId. The row leaves the list
 * only when the delete reply reaches CustomerServiceMainActivity.onJsonSuccess.
 */
package com.welsaro.user.ui.customerservice;

import com.welsaro.user.view.swipemenulistview.SwipeMenu;
import com.welsaro.user.view.swipemenulistview.SwipeMenuListView;
import com.welsaro.user.vo.CustomerServiceRecoderVo;

class DeleteMenuItemClickListener implements SwipeMenuListView.OnMenuItemClickListener {
	final CustomerServiceMainActivity activity;

	DeleteMenuItemClickListener(CustomerServiceMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
		switch (index) {
		case 0:
			activity.selectedIndex = position;
			CustomerServiceRecoderVo recordVo = activity.records.get(position);
			activity.deleteRecord(recordVo.getBusinessId());
			break;
		}
		return false;
	}

}
