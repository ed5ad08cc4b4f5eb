/*
 * Collects real name, phone and verification code for password recovery and hands the phone and
 * code to ResetPasswordActivity. The get-code button validates the phone, then posts a code
 * request; on success the button is greyed and countdownRunnable is scheduled on handler one
 * second later. The confirm button runs validateForm, whose phone check also stores the trimmed
 * number in phone, and only then starts the reset screen and finishes this one. Every server reply
 * shows a toast, and destroying the activity removes anything still queued on handler.
 */
package com.welsaro.user.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welsaro.user.R;
import com.welsaro.user.base.BaseActivity;
import com.welsaro.user.callback.NetCallback;
import com.welsaro.user.net.ServerRequest;
import com.welsaro.user.net.UrlType;
import com.welsaro.user.uitl.CommonUtil;
import com.welsaro.user.view.DialogUtil;
import com.welsaro.user.view.EditTextDel;
import com.welsaro.user.view.ToastUtil;
import com.wscnydx.ActivityNavigator;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class ForgetPasswordActivity extends BaseActivity implements NetCallback {

	ImageView backButton;

	EditTextDel trueNameEdit;// 用户真实姓名
	EditTextDel phoneEdit;// 手机号码
	EditTextDel codeEdit;// 校验码
	TextView getCodeView;// 获取校验码
	TextView sureView;// 确定

	private String phone = "";// 手机号码
	private String code = "";// 校验码
	private String trueName = "";// 用户真实姓名
	
	int countdownSeconds = 60;
	Handler handler = new Handler();
	Runnable countdownRunnable = new ForgetPasswordCountdown(this);

	private void requestAuthCode() {
		// An invalid phone shows a hint dialog inside isPhoneValid, and no request is sent.
		boolean ok = isPhoneValid();
		if (ok) {
			sendAuthCode();
		}
	}

	/**
	 * 发送验证码
	 */
	private void sendAuthCode() {
		String androidId = CommonUtil.getAndroidId(this);
		Map<String, String> params = new HashMap<String, String>();
		// Sends the trimmed phone, the device's Android ID and fixed type tags as a form post,
		// marking the code as one for the retrieve-password case.
		params.put("mobileNumber", phoneEdit.getText().toString().trim());
		params.put("macAddress", androidId);
		params.put("sysType", "u");
		params.put("sendAuthCodeType", "_RETRIEVEPASSWORD_");
		ServerRequest.postForm(params, UrlType.send_authCode, this, null);
	}

	private boolean validateForm() {
		boolean ok = false;
		// code is taken untrimmed, so surrounding spaces count toward the six characters.
		code = codeEdit.getText().toString();
		trueName = trueNameEdit.getText().toString();
		// Checks run in the order name, phone, code present, code length six; only the first
		// failure shows a dialog.
		if (!"".equals(trueName)) {
			if (isPhoneValid()) {
				if (!"".equals(code)) {
					if (code.length() == 6) {
						ok = true;
					} else {
						DialogUtil.showHintDialog(this, "提示", "校验码输入有误");
					}
				} else {
					DialogUtil.showHintDialog(this, "提示", "校验码不能为空");
				}
			}
		} else {
			DialogUtil.showHintDialog(this, "提示", "真实姓名不能为空");
		}
		return ok;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		setContentView(R.layout.activity_forget_password);
	}

	@Override
	protected void bindViews() {
		backButton = (ImageView) findViewById(R.id.iv_fpBack);
		trueNameEdit = (EditTextDel) findViewById(R.id.etd_fpUserTrueName);
		phoneEdit = (EditTextDel) findViewById(R.id.etd_fpPhone);
		codeEdit = (EditTextDel) findViewById(R.id.etd_fpCode);
		getCodeView = (TextView) findViewById(R.id.tv_fpGetCode); 
		sureView = (TextView) findViewById(R.id.tv_fpSure);
	}

	@Override
	protected void setListeners() {
		backButton.setOnClickListener(this);
		getCodeView.setOnClickListener(this); 
		sureView.setOnClickListener(this);
	}

	@Override
	protected void loadData() {
	}

	@Override
	public void onBundleReceived(Bundle savedInstanceState) {
	}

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
		// Drops the pending countdown so it cannot run after the activity is gone.
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.iv_fpBack:// 返回登录页
			ActivityNavigator.startActivity(this, LoginActivity.class, null, true);
			break;
		case R.id.tv_fpGetCode:// 获取验证码
			requestAuthCode();
			break;
		case R.id.tv_fpSure:// 跳转到重置密码页面
			boolean ok = validateForm();
			if (ok) {
				intent = new Intent();
				// phone was set by isPhoneValid during validateForm; the real name is not passed
				// on.
				intent.putExtra("userMobile", "" + phone);
				intent.putExtra("verificationCode", "" + code);
				intent.setClass(this, ResetPasswordActivity.class);
				startActivity(intent);
				finish();
				// Applies the slide animation to the switch just started.
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
			break;
		}
	}

	@Override
	public void onRequestStart(UrlType urlType, Object extraObj) {
	}

	@Override
	public void onRequestFinish(UrlType urlType, Object extraObj) {
	}

	@Override
	public void onJsonSuccess(UrlType urlType, String message, JSONObject data, Object extraObj) {
		ToastUtil.showLong(this, message);
		if (UrlType.send_authCode.equals(urlType)) {// 调用接口成功之后，让按钮呈灰色并开始倒计时
			getCodeView.setBackgroundResource(R.drawable.dialog_gay_normal);
			// Removing first keeps a second successful request from starting a second countdown
			// chain.
			handler.removeCallbacks(countdownRunnable);
			handler.postDelayed(countdownRunnable, 1000);
		}
	}

	@Override
	public void onRequestSuccess(UrlType urlType, int errorCode, String errorMsg, Object extraObj) {
		// Shows the server's message for any request type.
		ToastUtil.showLong(this, errorMsg);
	}

	@Override
	public void onRequestError(UrlType urlType, int errorCode, String errorMsg, Throwable error, Object extraObj) {
		ToastUtil.showLong(this, "网络连接有误！");
	}

	/**
	 * 手机号码判断:
	 * <ol>
	 * <li>非空判断
	 * <li>格式是否标准
	 * </ol>
	 */
	public boolean isPhoneValid() {
		boolean ok = false;
		phone = phoneEdit.getText().toString().trim();
		if (!"".equals(phone)) {
			// Accepts 11 digits: 13, 17 or 18 followed by any digit, or 15 followed by a digit
			// other than 4, then eight more digits; a number starting 154 is rejected.
			String num = "^((13[0-9])|(15[^4,\\D])|(17[0-9])|(18[0-9]))\\d{8}$";
			Pattern regex = Pattern.compile(num);
			Matcher matcher = regex.matcher(phone);
			if (matcher.matches()) {
				ok = true;
			} else {
				DialogUtil.showHintDialog(this, "提示", "手机号格式不对");
			}
		} else {
			DialogUtil.showHintDialog(this, "提示", "手机号不能为空");
		}

		return ok;
	}

}
