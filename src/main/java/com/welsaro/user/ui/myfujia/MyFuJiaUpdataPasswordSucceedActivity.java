/*
 * Shows the result after a password change. On load it toasts that the password changed and the
 * user must sign in again, hides the keyboard and posts the countdown task to run one second
 * later. The back button opens the account-security screen and finishes this one. Destruction
 * clears every callback still queued on the handler.
 */
package com.welsaro.user.ui.myfujia;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.welsaro.user.R;
import com.welsaro.user.base.BaseActivity;
import com.welsaro.user.uitl.CommonUtil;
import com.welsaro.user.view.ToastUtil;

public class MyFuJiaUpdataPasswordSucceedActivity extends BaseActivity {
	private ImageView backButton;

	@Override
	protected void initData(Bundle savedInstanceState) {
		setContentView(R.layout.activity_myfujia_change_password_succeed);
	}

	@Override
	public void onBundleReceived(Bundle savedInstanceState) {

	}

	@Override
	protected void bindViews() {
		backButton = (ImageView) this.findViewById(R.id.iv_cpsBack);

	}

	@Override
	protected void setListeners() {
		backButton.setOnClickListener(this);
	}

	@Override
	protected void loadData() {
		ToastUtil.show(MyFuJiaUpdataPasswordSucceedActivity.this,
				"密码修改成功，请重新登录");
		CommonUtil.hideKeyboard(MyFuJiaUpdataPasswordSucceedActivity.this);
		handler.postDelayed(countdownRunnable, 1000);
	}

	int countdownSeconds = 5;
	/**
	 * Field initializers run when the activity is constructed, before loadData, so handler and
	 * countdownRunnable already exist when the task is posted; the no-argument Handler binds to
	 * the constructing thread's looper.
	 */
	Handler handler = new Handler();
	Runnable countdownRunnable = new UpdatePasswordCountdownTask(this);

	@Override
	protected void afterRestart() {
	}

	@Override
	protected void afterStart() {
	}

	@Override
	protected void afterResume() {
	}

	@Override
	protected void afterPause() {
	}

	@Override
	protected void afterStop() {
	}

	@Override
	protected void afterDestroy() {
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_cpsBack:
			Intent intent = new Intent();
			intent.setClass(MyFuJiaUpdataPasswordSucceedActivity.this,
					MyFuJiaAccountSecurityActivity.class);
			startActivity(intent);
			MyFuJiaUpdataPasswordSucceedActivity.this.finish();
			break;
		default:
			break;
		}
	}
}
