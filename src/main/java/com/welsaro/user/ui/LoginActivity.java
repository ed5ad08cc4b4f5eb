/*
 * Collects a user name and password, posts them to the login endpoint, and on a JSON reply stores
 * the returned user as the current session user before moving to the next screen. A click on the
 * login button runs validateForm, which copies both inputs into userNameText and passwordText.
 * login then sends those values, and the outcome arrives in this activity's NetCallback methods.
 * onJsonSuccess reads passwordText again, so that field must still hold the value that was sent.
 * loadData prefills the inputs from the saved user, filling the password only when the remember
 * flag is set, and then clears that flag.
 */
package com.welsaro.user.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.welsaro.user.R;
import com.welsaro.user.application.MyApplication;
import com.welsaro.user.base.BaseActivity;
import com.welsaro.user.callback.NetCallback;
import com.welsaro.user.net.ServerRequest;
import com.welsaro.user.net.UrlType;
import com.welsaro.user.uitl.DesCipher;
import com.welsaro.user.uitl.UserPrefs;
import com.welsaro.user.uitl.CommonUtil;
import com.welsaro.user.view.DialogUtil;
import com.welsaro.user.view.EditTextDel;
import com.welsaro.user.view.ToastUtil;
import com.welsaro.user.vo.UserVo;
import com.wscnydx.ActivityNavigator;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements NetCallback {

	TextView registerView;
	EditTextDel userNameInput;
	EditTextDel passwordInput;
	TextView loginButton;
	CheckBox rememberCheckBox;
	TextView forgetPasswordView;
	private boolean rememberMe = false;
	/**
	 * Written by validateForm and read later by onClick and onJsonSuccess, so they hold the last
	 * values the user submitted.
	 */
	String userNameText;
	String passwordText;
	/**
	 * Built from the login reply, saved to preferences and published as MyApplication.currentUser.
	 */
	private UserVo userVo;

	/**
	 * Asks the video service to start for the logged-in user, passing the real name and id. It
	 * reads MyApplication.currentUser, so it must run after that field is assigned, as
	 * onJsonSuccess does.
	 */
	private void sendVideoStartBroadcast(Context context) {
		Bundle bundle = new Bundle();
		bundle.putString("userName", MyApplication.currentUser.getTrueName());
		bundle.putInt("userId", MyApplication.currentUser.getUserId());
		CommonUtil.startVideoService(context, "com.dbllife_user.service.video_start", bundle);
	}

	/**
	 * Returns true only when both inputs are non-empty. The user name is checked first, so with
	 * both empty only the account hint dialog appears.
	 */
	final boolean validateForm() {
		boolean isPass = false;
		userNameText = userNameInput.getText().toString();
		passwordText = passwordInput.getText().toString();
		if (TextUtils.isEmpty(userNameText)) {
			DialogUtil.showHintDialog(this, "提示", "账号不能为空");
		} else if (TextUtils.isEmpty(passwordText)) {
			DialogUtil.showHintDialog(this, "提示", "密码不能为空");
		} else {
			isPass = true;
		}
		return isPass;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		setContentView(R.layout.activity_login);
	}

	@Override
	public void onBundleReceived(Bundle savedInstanceState) {
	}

	@Override
	public void onRequestStart(UrlType url, Object obj) {
	}

	/**
	 * Dismisses the loading dialog that onClick showed and shows the server's message as a toast.
	 * The one-second sleep blocks the calling thread before either happens.
	 */
	@Override
	public void onRequestSuccess(UrlType url, int resultCode, String message,
			Object obj) {
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		DialogUtil.dismissLoadingDialog();
		ToastUtil.show(this, message);
	}

	/**
	 * Every request error shows the same fixed network-failure toast, whatever resultCode or
	 * message holds.
	 */
	@Override
	public void onRequestError(UrlType url, int resultCode, String message,
			Throwable t, Object obj) {
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		DialogUtil.dismissLoadingDialog();
		ToastUtil.show(this, "网络连接异常");
	}

	@Override
	public void onRequestFinish(UrlType url, Object obj) {
		DialogUtil.dismissLoadingDialog();
	}

	@Override
	public void onJsonSuccess(UrlType url, String message, JSONObject result,
			Object obj) {
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		// optJSONObject returns null when the reply has no userVO object, and that null is then
		// handed to fromJson.
		JSONObject jsonObject = result.optJSONObject("userVO");
		userVo = new UserVo();
		userVo.fromJson(jsonObject);
		// A checked remember box marks the saved user enabled; an unchecked box leaves whatever
		// fromJson set.
		if (rememberCheckBox.isChecked()) {
			userVo.setEnabled(true);
		}
		// The password the user typed, not one from the reply, is encrypted and stored on the user
		// before it is saved.
		userVo.setUserPassword(DesCipher.encryptString(passwordText));
		UserPrefs.saveUser(this, userVo);
		MyApplication.currentUser = userVo;
		sendVideoStartBroadcast(this);
		// Users whose source code is ANDROID or IOS go straight to the main screen. Others reach
		// it only when their organizing data status is Y; otherwise they go to UpdateBaseActivity
		// with a tag naming this screen.
		if ("ANDROID".equals(userVo.getSourceCode())
				|| "IOS".equals(userVo.getSourceCode())) {
			ActivityNavigator.startActivity(this, MainActivity.class, null, true);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		} else {
			if ("Y".equals(MyApplication.currentUser.getOrganizingDataStatus())) {
				ActivityNavigator
				.startActivity(this, MainActivity.class, null, true);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			} else {
				Bundle bundle = new Bundle();
				bundle.putString("ActivityTag", "LoginActivity");// 添加标识用于跳转事件
				ActivityNavigator.startActivity(this, UpdateBaseActivity.class,
						bundle, true);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		}

	}

	/**
	 * Posts the credentials as userName and userPassword with this activity as the callback, so
	 * the reply reaches the NetCallback methods here.
	 */
	public void login(String userName, String password) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userName", userName);
		params.put("userPassword", password);
		ServerRequest.postJson(params, UrlType.user_login, this, null);
	}

	@Override
	protected void bindViews() {
		registerView = (TextView) findViewById(R.id.tv_register);
		userNameInput = (EditTextDel) findViewById(R.id.etd_userName);
		passwordInput = (EditTextDel) findViewById(R.id.etd_password);
		loginButton = (TextView) findViewById(R.id.tv_login);
		rememberCheckBox = (CheckBox) findViewById(R.id.cb_remeberMe);
		forgetPasswordView = (TextView) findViewById(R.id.tv_forgetPwd);
	}

	@Override
	protected void setListeners() {
		registerView.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		forgetPasswordView.setOnClickListener(this);
		passwordInput.setOnEditorActionListener(new LoginEditorActionListener(this));
	}

	@Override
	protected void loadData() {
		UserVo userVo = new UserVo();
		userVo = UserPrefs.loadUser(this);
		// With the remember flag set, both saved fields fill the inputs; otherwise only the user
		// name does. Each field counts as absent when it is null, the text "null", or empty.
		if (UserPrefs.isRemember(MyApplication.appContext)) {
			if (userVo.getUserName() != null
					&& !"null".equals(userVo.getUserName())
					&& !"".equals(userVo.getUserName())) {
				userNameInput.setText(userVo.getUserName() + "");
			}
			if (userVo.getUserPassword() != null
					&& !"null".equals(userVo.getUserPassword())
					&& !"".equals(userVo.getUserPassword())) {
				passwordInput.setText(userVo.getUserPassword() + "");
			}
		} else if (userVo.getUserName() != null
				&& !"null".equals(userVo.getUserName())
				&& !"".equals(userVo.getUserName())) {
			userNameInput.setText(userVo.getUserName() + "");
		}
		// The flag is cleared on every load, so a later visit fills the password only if something
		// sets the flag to true again.
		UserPrefs.saveRemember(this, false);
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
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_register:// 页面注册
			ActivityNavigator.startActivity(this, RegisterActivity.class, null,
					true);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.tv_login:// 页面登陆
			// The loading dialog appears only after validation passes, and the NetCallback
			// handlers dismiss it.
			if (validateForm()) {
				DialogUtil.showLoadingDialog(this, "正在登陆...", false);
				login(userNameText, passwordText);
			}
			break;
		case R.id.tv_forgetPwd:// 跳传忘记密码页面
			ActivityNavigator.startActivity(this, ForgetPasswordActivity.class,
					null, true);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

			break;
		default:
			break;
		}
	}
}
