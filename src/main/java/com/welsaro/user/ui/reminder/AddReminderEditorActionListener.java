/*
 * Editor-action listener for the add-reminder screen: when the soft keyboard's Done action fires,
 * it asks CommonUtil to hide the keyboard for the AddReminderUI activity.
 */
package com.welsaro.user.ui.reminder;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.welsaro.user.uitl.CommonUtil;

class AddReminderEditorActionListener implements TextView.OnEditorActionListener {

	/**
	 * Activity handed to CommonUtil.hideKeyboard on each Done action.
	 */
	final AddReminderUI addReminderUI;

	AddReminderEditorActionListener(AddReminderUI addReminderUI) {

		this.addReminderUI = addReminderUI;
	}

	@Override
	public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {

		// Returning false below leaves the default action handling in place.
		if (actionId == EditorInfo.IME_ACTION_DONE) {

			CommonUtil.hideKeyboard(addReminderUI);
		}

		return false;
	}
}
