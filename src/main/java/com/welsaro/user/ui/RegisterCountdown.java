/*
 * Drives the one-second countdown on RegisterActivity's get-code button by reposting itself on the
 * activity's handler until countdown reaches 0, then restores the button and sets countdown back
 * to 60.
 */
package com.welsaro.user.ui;

import com.welsaro.user.R;

class RegisterCountdown implements Runnable {
		final RegisterActivity activity;

		RegisterCountdown(RegisterActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			activity.countdown--;//秒数递减
			if(activity.countdown>0){//按钮倒数
				activity.getCodeButton.setEnabled(false);
				activity.getCodeButton.setTextColor(activity.getResources().getColor(R.color.black_three));
				// Starting from 60 the first tick shows "59s重新获取", since the decrement comes
				// first.
				activity.getCodeButton.setText(activity.countdown+"s重新获取");
				activity.handler.postDelayed(this, 1000);
			}else{//重置倒数按钮
				activity.getCodeButton.setEnabled(true);
				activity.getCodeButton.setTextColor(activity.getResources().getColor(R.color.white));
				activity.getCodeButton.setText(R.string.get_code_again);
				activity.getCodeButton.setBackgroundResource(R.drawable.btn_all_bule);
				activity.countdown=60;
			}
		}
		
	}
