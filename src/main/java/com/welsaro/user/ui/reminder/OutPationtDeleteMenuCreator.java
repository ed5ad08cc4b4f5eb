/*
 * Builds the swipe menu for each row of OutPationtAlarmUI. The menu has one item: an opaque red
 * background, 100 dp wide, a fixed title at text size 26 in white. Being the only item, it has
 * index 0, which OutPationtMenuItemClickListener treats as delete.
 */
package com.welsaro.user.ui.reminder;

import android.graphics.drawable.ColorDrawable;

import com.welsaro.user.uitl.CommonUtil;
import com.welsaro.user.view.swipemenulistview.SwipeMenu;
import com.welsaro.user.view.swipemenulistview.SwipeMenuCreator;
import com.welsaro.user.view.swipemenulistview.SwipeMenuItem;

class OutPationtDeleteMenuCreator implements SwipeMenuCreator {

	final OutPationtAlarmUI outPationtAlarmUI;

	OutPationtDeleteMenuCreator(OutPationtAlarmUI outPationtAlarmUI) {

		this.outPationtAlarmUI = outPationtAlarmUI;

	}

	@Override
	public void create(SwipeMenu swipemenu) {

		SwipeMenuItem swipemenuitem = new SwipeMenuItem(outPationtAlarmUI);

		// As an ARGB value, 0xffff0000 is fully opaque red.
		ColorDrawable colordrawable = new ColorDrawable(0xffff0000);

		swipemenuitem.setBackground(colordrawable);

		// dpToPx converts 100 dp to pixels for this activity's screen density.
		swipemenuitem.setWidth(CommonUtil.dpToPx(outPationtAlarmUI, 100.0F));

		swipemenuitem.setTitle("\u5220\u9664");

		swipemenuitem.setTitleSize(26);

		// -1 as an ARGB int is 0xffffffff, which is opaque white.
		swipemenuitem.setTitleColor(-1);

		swipemenu.addMenuItem(swipemenuitem);

	}

}
