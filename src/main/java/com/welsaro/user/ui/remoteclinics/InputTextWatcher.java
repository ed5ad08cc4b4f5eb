package com.welsaro.user.ui.remoteclinics;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.wscnydx.ActivityNavigator;

/**
 * 输入框文字监听
 *
 */
class InputTextWatcher implements TextWatcher
{

	final RemoteChatActivity activity;

	InputTextWatcher(RemoteChatActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{

	}

	@Override
	public void afterTextChanged(Editable s)
	{
		if (s == null || TextUtils.isEmpty(s.toString()))
		{
			if (!activity.isCustomerService) {
				ActivityNavigator.hide(activity.sendButton);
				ActivityNavigator.show(activity.moreButton);
			} else {
				ActivityNavigator.hide(activity.moreButton);
				ActivityNavigator.show(activity.sendButton);
			}
		}
		else
		{
			ActivityNavigator.hide(activity.moreButton);
			ActivityNavigator.show(activity.sendButton);
		}
	}
}
