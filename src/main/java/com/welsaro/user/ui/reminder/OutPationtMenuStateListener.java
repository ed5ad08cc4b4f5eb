/*
 * Menu open and close callbacks for OutPationtAlarmUI's swipe list. Both are registered in
 * setupListView, and both bodies are empty.
 */
package com.welsaro.user.ui.reminder;

import com.welsaro.user.view.swipemenulistview.SwipeMenuListView;

class OutPationtMenuStateListener implements SwipeMenuListView.OnMenuStateChangeListener {

	final OutPationtAlarmUI outPationtAlarmUI;

	OutPationtMenuStateListener(OutPationtAlarmUI outPationtAlarmUI) {

		this.outPationtAlarmUI = outPationtAlarmUI;

	}

	@Override
	public void onMenuOpen(int position) {

	}

	@Override
	public void onMenuClose(int position) {

	}

}
