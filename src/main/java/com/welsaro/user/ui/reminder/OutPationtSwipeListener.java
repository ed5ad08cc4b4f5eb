package com.welsaro.user.ui.reminder;

import com.welsaro.user.view.swipemenulistview.SwipeMenuListView;

class OutPationtSwipeListener implements SwipeMenuListView.OnSwipeListener {
	final OutPationtAlarmUI outPationtAlarmUI;

	OutPationtSwipeListener(OutPationtAlarmUI alarmslistactivity) {

		outPationtAlarmUI = alarmslistactivity;

	}

	/**
	 * No action is taken on swipe start or end.
	 */
	@Override
	public void onSwipeStart(int paramInt) {

	}

	@Override
	public void onSwipeEnd(int paramInt) {

	}

}
