/*
 * Shows the account-and-security screen. On every resume it sets the title and displays the
 * current user's phone number with its middle digits masked. Taps on its two editable rows open
 * the phone-number and password editing screens.
 */
package com.welsaro.user.ui.myfujia;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welsaro.user.R;
import com.welsaro.user.application.MyApplication;
import com.welsaro.user.base.BaseActivity;
import com.wscnydx.ActivityNavigator;

/**
 * 账号与安全设置界面
 * 
 */
public class MyFuJiaAccountSecurityActivity extends BaseActivity {
	
	private TextView updataNameView;
	/** 修改 */
	private TextView updataPasswordView;
	
	private TextView accountView;
	
	private TextView accountNumberView;
	
	
	@Override
	protected void initData(Bundle savedInstanceState) {
		this.setContentView(R.layout.activity_myfujia_security_account);
	}

	

	@Override
	public void onBundleReceived(Bundle extras) {

	}

	@Override
	protected void bindViews() {
		updataNameView = (TextView) findViewById(R.id.tv_mfsaUpdata);
		updataPasswordView = (TextView) findViewById(R.id.tv_mfsaPsswordUpdata);
		accountView = (TextView) findViewById(R.id.tv_mfsaAcount);
		accountNumberView = (TextView) findViewById(R.id.tv_mfsaAcountNumber);
	}

	@Override
	protected void setListeners() {
		// The activity is the listener for both rows, and onClick tells them apart by view id; the
		// account rows bound above get no listener.
		updataNameView.setOnClickListener(this);
		updataPasswordView.setOnClickListener(this);
	}

	@Override
	protected void loadData() {

	}

	@Override
	protected void afterRestart() {

	}

	@Override
	protected void afterStart() {

	}

	@Override
	protected void afterResume() {
		this.setTitle(R.string.account_securit);
		// Masks the number by keeping indices 0–2 and everything from index 7 on, with four
		// asterisks in between. For example, "13812345678" is shown as "138****5678". The number
		// must have at least seven characters for the second substring call.
		String Phone=MyApplication.currentUser.getPhone();
		String contryCodePhone=Phone.substring(0, 3);
		String oldPhone=Phone.substring(7, Phone.length());
		accountNumberView.setText(contryCodePhone+"****"+oldPhone);
	}

	@Override
	protected void afterPause() {

	}

	@Override
	protected void afterStop() {

	}

	@Override
	protected void afterDestroy() {

	}

	@Override
	public void onClick(View v) {
		// Base-class click handling runs before the row dispatch below.
		super.onClick(v);
		switch (v.getId()) {
			case R.id.tv_mfsaUpdata:
				// Both targets open with no extras, so each editing screen has to read what it
				// needs on its own.
				ActivityNavigator.startActivity(this, MyFuJiaUpdataPhoneNoActivity.class, null, false);
				break;
			case R.id.tv_mfsaPsswordUpdata:
				ActivityNavigator.startActivity(this, MyFuJiaUpdataPasswordActivity.class, null, false);
				break;
			default:
				break;
		}
	}
}
