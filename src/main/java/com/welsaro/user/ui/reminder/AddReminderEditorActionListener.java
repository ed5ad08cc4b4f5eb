package com.welsaro.user.ui.reminder;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.welsaro.user.uitl.CommonUtil;

class AddReminderEditorActionListener implements TextView.OnEditorActionListener {

	final AddReminderUI addReminderUI;

	AddReminderEditorActionListener(AddReminderUI addreminderui) {

		addReminderUI = addreminderui;
	}

	@Override
	public boolean onEditorAction(TextView paramTextView, int paramInt, KeyEvent paramKeyEvent) {

		// Returning false below leaves the default action handling in place.
		if (paramInt == EditorInfo.IME_ACTION_DONE) {

			CommonUtil.hideKeyboard(addReminderUI);
		}

		return false;
	}
}
