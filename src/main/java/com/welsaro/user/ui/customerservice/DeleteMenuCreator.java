/*
 * Builds the single swipe-menu item shown on each record row: an 80 dp red-orange delete button
 * with a white two-line title. As the only item it sits at menu index 0, which
 * DeleteMenuItemClickListener treats as delete.
 */
package com.welsaro.user.ui.customerservice;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.welsaro.user.view.swipemenulistview.SwipeMenu;
import com.welsaro.user.view.swipemenulistview.SwipeMenuCreator;
import com.welsaro.user.view.swipemenulistview.SwipeMenuItem;

class DeleteMenuCreator implements SwipeMenuCreator {
	final CustomerServiceMainActivity activity;

	DeleteMenuCreator(CustomerServiceMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void create(SwipeMenu menu) {
		SwipeMenuItem deleteItem = new SwipeMenuItem(
				activity.getApplicationContext());
		deleteItem.setBackground(new ColorDrawable(
				Color.rgb(0xF9, 0x3F, 0x25)));
		// Converted through dpToPx, so the button width scales with screen density.
		deleteItem.setWidth(activity.dpToPx(80));
		deleteItem.setTitle("删除\n记录");
		deleteItem.setTitleColor(Color.parseColor("#ffffff"));
		deleteItem.setTitleSize(15);
		menu.addMenuItem(deleteItem);
	}

}
