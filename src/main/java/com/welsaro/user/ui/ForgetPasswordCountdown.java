/*
 * Drives the one-second countdown on ForgetPasswordActivity's get-code button by reposting itself
 * on the activity's handler until countdownSeconds reaches 0, then restores the button and resets
 * the counter to 60.
 */
package com.welsaro.user.ui;

import com.welsaro.user.R;

class ForgetPasswordCountdown implements Runnable {
		final ForgetPasswordActivity activity;

		ForgetPasswordCountdown(ForgetPasswordActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			// The decrement comes first, so starting from 60 the first tick shows "59s".
			activity.countdownSeconds--;//秒数递减
			if(activity.countdownSeconds>0){//按钮倒数
				activity.getCodeView.setEnabled(false);
				activity.getCodeView.setTextColor(activity.getResources().getColor(R.color.black_three));
				activity.getCodeView.setText(activity.countdownSeconds+"s");
				activity.handler.postDelayed(this, 1000);
			}else{//重置倒数按钮
				activity.getCodeView.setEnabled(true);
				activity.getCodeView.setTextColor(activity.getResources().getColor(R.color.white));
				activity.getCodeView.setText(R.string.get_code_again);
				activity.getCodeView.setBackgroundResource(R.drawable.btn_all_bule);
				activity.countdownSeconds=60;
			}
		}
		
	}
