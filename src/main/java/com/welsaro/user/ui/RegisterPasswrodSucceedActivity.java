/*
 * Shows the confirmation screen reached after a password reset, with one button that leads to the
 * login screen. The click opens LoginActivity and finishes this screen so back does not return to
 * it. It then plays a right-slide transition.
 */
package com.welsaro.user.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welsaro.user.R;
import com.welsaro.user.base.BaseActivity;

/**
 * 密码修改成功页面
 * @Class RegisterPasswrodSucceedActivity
 */
public class RegisterPasswrodSucceedActivity extends BaseActivity {
	// 控件
	TextView goLoginButton; // 跳转到登录页
	
	@Override
	protected void initData(Bundle savedInstanceState) {
		setContentView(R.layout.activity_reset_password_succeed);
	}
	@Override
	public void onBundleReceived(Bundle savedInstanceState) {}
	// 获得页面控件
	@Override
	protected void bindViews() {
		// 获取自定义控件
		goLoginButton = (TextView) findViewById(R.id.tv_rpGoLogin);
	}
	// 设置监听器
	@Override
	protected void setListeners() {
		goLoginButton.setOnClickListener(this);
	}
	@Override
	protected void loadData() {
	}
	@Override
	protected void afterRestart() {}
	@Override
	protected void afterStart() {}
	@Override
	protected void afterResume() {}
	@Override
	protected void afterPause() {}
	@Override
	protected void afterStop() {}
	@Override
	protected void afterDestroy() {}
	// 控件点击事件
	@Override
	public void onClick(View v) {
		// setListeners registers only the login button, so this is the only id that reaches here.
		switch(v.getId()){
			case R.id.tv_rpGoLogin: // 跳转到登录页
				Intent intent = new Intent();
				intent.setClass(this, LoginActivity.class);
				startActivity(intent);
				finish();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				break;
		}
	}
}
