/*
 * Lets the keyboard's Done key submit LoginActivity's login form with its user name and password
 * fields.
 */
package com.welsaro.user.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class LoginEditorActionListener implements TextView.OnEditorActionListener {
		final LoginActivity activity;

		LoginEditorActionListener(LoginActivity activity) {
			this.activity = activity;
		}

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			switch (actionId) {
				// Only the Done key triggers login, and only when activity.validateForm() returns
				// true.
				case EditorInfo.IME_ACTION_DONE://使用打钩按钮来监听键盘
					if(activity.validateForm()){
						activity.login(activity.userNameText, activity.passwordText);
					}
					break;
			}
			// Returning false for every action leaves the event unconsumed, so the editor's
			// default handling still runs, such as hiding the keyboard on Done.
			return false;
		}
		
	}
