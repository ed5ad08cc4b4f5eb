/*
 * Shows the new account's user name and password after sign-up and lets the user choose what comes
 * next. initData reads both values from the intent extras sent by RegisterUpdateActivity, and
 * loadData writes them into the two text views, so it relies on initData having run first. One
 * button opens the device management screen with isRegister set to true, and the other opens
 * MainActivity. Both finish this screen and slide right.
 */
package com.welsaro.user.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welsaro.user.R;
import com.welsaro.user.base.BaseActivity;
import com.welsaro.user.ui.myfujia.MyFuJiaDeviceManageActivity;

/**
 * 用户注册成功页面
 * @Class RegisterSucceed
 */
public class RegisterSucceed extends BaseActivity {
	// 控件
	TextView userNameView, passwordView; // 用户账号，初始密码
	TextView haveDeviceButton, noDeviceButton; // 已有设备，无设备立即使用
	// data
	String userName = "", password = ""; // 用户名，密码
	
	@Override
	protected void initData(Bundle savedInstanceState) {
		setContentView(R.layout.activity_register_succeed);
		Intent intent = getIntent();
		// getStringExtra gives null for a missing extra, replacing the empty-string defaults.
		userName = intent.getStringExtra("userName");
		password = intent.getStringExtra("password");
	}
	@Override
	public void onBundleReceived(Bundle savedInstanceState) {}
	// 获得页面控件
	@Override
	protected void bindViews() {
		// 获取自定义控件
		userNameView = (TextView) findViewById(R.id.tv_regsUserName);
		passwordView = (TextView) findViewById(R.id.tv_regsPassword);
		haveDeviceButton = (TextView) findViewById(R.id.tv_regsHaveDevice);
		noDeviceButton = (TextView) findViewById(R.id.tv_regsNoHaveDevice);
	}
	// 设置监听器
	@Override
	protected void setListeners() {
		haveDeviceButton.setOnClickListener(this);
		noDeviceButton.setOnClickListener(this);
	}
	// 加载数据填充控件
	@Override
	protected void loadData() {
		userNameView.setText(userName);
		passwordView.setText(password);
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
		switch(v.getId()){
			case R.id.tv_regsHaveDevice: // 已有设备
				Intent intent1 = new Intent();
				intent1.setClass(this, MyFuJiaDeviceManageActivity.class);
				intent1.putExtra("isRegister", true);
				startActivity(intent1);
				finish();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				break;
			case R.id.tv_regsNoHaveDevice: // 无设备立即使用
				Intent intent2 = new Intent();
				intent2.setClass(this, MainActivity.class);
				startActivity(intent2);
				finish();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				break;
		}
	}
}
