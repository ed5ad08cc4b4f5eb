package com.welsaro.user.ui.remoteclinics;

import android.view.MotionEvent;
import android.view.View;

import com.welsaro.user.uitl.CommonUtil;
import com.wscnydx.ActivityNavigator;

/**
 * 聊天消息列表的触摸监听
 *
 */

class ChatListTouchListener implements View.OnTouchListener
{

	final RemoteChatActivity activity;

	ChatListTouchListener(RemoteChatActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		CommonUtil.hideKeyboard(activity);// 隐藏键盘
		ActivityNavigator.hide(activity.moreLayout);// 隐藏更多功能模块
		return false;
	}
}
