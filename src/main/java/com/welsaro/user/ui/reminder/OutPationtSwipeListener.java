/*
 * Swipe start and end callbacks for OutPationtAlarmUI's list. Both are registered in
 * setupListView, and both bodies are empty.
 */
package com.welsaro.user.ui.reminder;

import com.welsaro.user.view.swipemenulistview.SwipeMenuListView;

class OutPationtSwipeListener implements SwipeMenuListView.OnSwipeListener {
	final OutPationtAlarmUI outPationtAlarmUI;

	OutPationtSwipeListener(OutPationtAlarmUI outPationtAlarmUI) {

		this.outPationtAlarmUI = outPationtAlarmUI;

	}

	@Override
	public void onSwipeStart(int position) {

	}

	@Override
	public void onSwipeEnd(int position) {

	}

}
