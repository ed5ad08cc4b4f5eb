/*
 * Tracks the ViewPager scroll state in GuidePageActivity.isReady and asks the activity to update
 * its indicator whenever a page is selected.
 */
package com.welsaro.user.ui;

import android.support.v4.view.ViewPager;

import com.welsaro.user.uitl.LogUtil;

class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
		final GuidePageActivity activity;

		GuidePageChangeListener(GuidePageActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			// The values match ViewPager's idle, dragging and settling states; isReady is false
			// only while the user drags, and true when idle or settling.
			switch (state) {
				case 0://未移动
					activity.isReady=true;
					break;
				case 1://移动中
					LogUtil.logInfo("ztxInfo","onPageScrollStateChanged1");
					activity.isReady=false;
					break;
				case 2://停下可以执行下个动画
					LogUtil.logInfo("ztxInfo","onPageScrollStateChanged2");
					activity.isReady=true;
					break;
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			LogUtil.logInfo("ztxInfo", "onPageSelected");
			activity.updateIndicator(position);
		}
	}
