package com.welsaro.user.ui.remoteclinics;

import android.view.MotionEvent;
import android.view.View;

import com.wscnydx.ActivityNavigator;

/**
 * 隐藏更多功能布局的触摸监听
 *
 */
class HidePanelTouchListener implements View.OnTouchListener
{

	final RemoteChatActivity activity;

	HidePanelTouchListener(RemoteChatActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		ActivityNavigator.hide(activity.moreLayout);
		return false;
	}
}
