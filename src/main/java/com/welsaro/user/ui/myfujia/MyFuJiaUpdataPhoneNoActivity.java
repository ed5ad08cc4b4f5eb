/*
 * Changes the signed-in user's mobile number in two stages. The get-code button checks the new
 * number, greys itself out and asks the server to send a code to that number; a JSON reply starts
 * the countdown one second later. The confirm button checks the old number, login password, new
 * number and code, opens a loading dialog and posts the change. A successful change triggers a
 * reload of the user's profile, which is merged with stored login data, saved as the current user,
 * and then the screen closes.
 */
package com.welsaro.user.ui.myfujia;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welsaro.user.R;
import com.welsaro.user.application.MyApplication;
import com.welsaro.user.base.BaseActivity;
import com.welsaro.user.callback.NetCallback;
import com.welsaro.user.net.ServerRequest;
import com.welsaro.user.net.UrlType;
import com.welsaro.user.uitl.CommonUtil;
import com.welsaro.user.uitl.DesCipher;
import com.welsaro.user.uitl.UserPrefs;
import com.welsaro.user.view.DialogUtil;
import com.welsaro.user.view.EditTextDel;
import com.welsaro.user.view.ToastUtil;
import com.welsaro.user.vo.UserVo;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFuJiaUpdataPhoneNoActivity extends BaseActivity implements
		NetCallback {
	private ImageView backButton;

	/**
	 * Input boxes
	 */
	private EditTextDel oldPhoneInput;
	private EditTextDel loginPasswordInput;
	private EditTextDel newPhoneInput;
	private EditTextDel codeInput;
	TextView getCodeButton;
	private TextView submitButton;
	private String originalPhone = "";
	private String loginPassword = "";
	private String newPhone = "";
	private String verifyCode = "";

	/** 验证码倒计时秒数 */
	int countdownSeconds = 60;
	/**
	 * Built from each user-info reply and then written to preferences and to
	 * MyApplication.currentUser.
	 */
	private UserVo user = null;// 用户对象
	Handler handler = new Handler();
	Runnable countdownRunnable = new UpdatePhoneCodeCountdownTask(this);

	/*
	 * 表单验证
	 */
	private boolean validateForm() {
		// Checks run in the order old number, password, new number, code, and stop at the first
		// failure with one hint dialog.
		boolean result = false;
		loginPassword = loginPasswordInput.getText().toString();
		verifyCode = codeInput.getText().toString();
		if (checkOriginalPhone()) {
			// The && short-circuits. With an empty password, checkNewPhone is never called and the
			// branch below shows the password hint. With a password but a bad new number,
			// checkNewPhone shows its own hint and the branch below stays silent.
			if (!"".equals(loginPassword) && checkNewPhone()) {
				if (!"".equals(verifyCode)) {
					// Only the length is tested, so any six characters pass, digits or not;
					// "12345" fails.
					if (verifyCode.length() == 6) {
						result = true;
					} else {
						DialogUtil.showHintDialog(
								MyFuJiaUpdataPhoneNoActivity.this, "注册提示",
								"校验码输入有误");
					}
				} else {
					DialogUtil.showHintDialog(
							MyFuJiaUpdataPhoneNoActivity.this, "修改提示",
							"校验码不能为空");
				}
			} else if ("".equals(loginPassword)) {
				DialogUtil.showHintDialog(MyFuJiaUpdataPhoneNoActivity.this,
						"修改提示", "请输入登录密码!");
			}
		}
		return result;
	}

	/**
	 * Posts a user-info request for the current user id. onJsonSuccess handles the reply, and
	 * onRequestFinish closes the loading dialog that the confirm button opened.
	 */
	public void findViews() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", "" + MyApplication.currentUser.getUserId());
		ServerRequest.postForm(params, UrlType.user_searchUserInfo,
				MyFuJiaUpdataPhoneNoActivity.this, null);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		setContentView(R.layout.activity_myfujia_change_account);
	}

	@Override
	public void onRequestSuccess(UrlType type, int errorCode, String msg,
			Object tag) {
		if (type == UrlType.send_authCode) {
			// A refused send re-enables the button so the user can correct the number and retry.
			getCodeButton.setEnabled(true);
			getCodeButton.setBackgroundResource(R.drawable.btn_all_bule);
		} else if (type == UrlType.user_updateUserMobile) {
			// Closes the loading dialog from the confirm button before the message is toasted
			// below.
			DialogUtil.dismissLoadingDialog();
		}
		ToastUtil.show(MyFuJiaUpdataPhoneNoActivity.this, msg);
	}

	@Override
	public void onRequestError(UrlType type, int errorCode, String msg,
			Throwable e, Object tag) {

		if (type == UrlType.send_authCode) {
			ToastUtil.show(MyFuJiaUpdataPhoneNoActivity.this,
					"网络连接异常,无法发送验证码");
			getCodeButton.setEnabled(true);
			getCodeButton.setTextColor(getResources().getColor(R.color.white));
			getCodeButton.setBackgroundResource(R.drawable.btn_all_bule);
		} else if (type == UrlType.user_updateUserMobile) {
			DialogUtil.dismissLoadingDialog();
			// Only these three error codes show the server message; any other code on this request
			// closes the dialog with no toast.
			if (errorCode == 100300) {
				ToastUtil.show(MyFuJiaUpdataPhoneNoActivity.this,
						msg);
			} else if (errorCode == 100303) {
				ToastUtil.show(MyFuJiaUpdataPhoneNoActivity.this,
						msg);
			} else if (errorCode == 100307) {
				ToastUtil.show(MyFuJiaUpdataPhoneNoActivity.this,
						msg);
			}
		}
	}

	@Override
	public void onRequestStart(UrlType type, Object tag) {

	}

	@Override
	public void onJsonSuccess(UrlType type, String resultString,
			JSONObject rootJson, Object tag) {
		// Replies chain together: a sent code starts the countdown, a changed number triggers the
		// profile reload, and the profile reply saves the user and closes the screen.
		if (type == UrlType.send_authCode) {
			handler.postDelayed(countdownRunnable, 1000);
			ToastUtil.show(MyFuJiaUpdataPhoneNoActivity.this,
					"验证码发送成功");
		} else if (type == UrlType.user_updateUserMobile) {
			findViews();
		} else if (UrlType.user_searchUserInfo.equals(type)) {
			try {
				// A reply without userVO makes getJSONObject throw JSONException, which is caught
				// below, so nothing is saved and the screen stays open.
				JSONObject userVojson = rootJson.getJSONObject("userVO");
				user = new UserVo();
				user.fromJson(userVojson);
				UserVo initUser = new UserVo();
				// The token and password are copied from the user already in preferences, and the
				// remember flag is read from preferences, so those values carry over into the
				// profile that replaces it.
				initUser = UserPrefs.loadUser(MyFuJiaUpdataPhoneNoActivity.this);
				boolean remember = UserPrefs
						.isRemember(MyApplication.appContext);
				user.setEnabled(remember);
				String loginToken = initUser.getToken();
				user.setToken(loginToken);
				user.setUserPassword(DesCipher.encryptString(initUser.getUserPassword()));
				UserPrefs.saveUser(MyFuJiaUpdataPhoneNoActivity.this, user);
				// From here on, both preferences and MyApplication.currentUser hold the reloaded
				// profile.
				MyApplication.currentUser = user;
				MyFuJiaUpdataPhoneNoActivity.this.finish();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * 发送验证码
	 */
	public void sendAuthCode() {
		// The device's Android id is sent as macAddress, together with the new number, the fixed
		// type "u" and a change-mobile code type.
		String androidId = CommonUtil
				.getAndroidId(MyFuJiaUpdataPhoneNoActivity.this);
		Map<String, String> params = new HashMap<String, String>();
		// This is whatever checkNewPhone captured last, so the get-code click validates the number
		// before calling this.
		params.put("mobileNumber", newPhone);
		params.put("macAddress", androidId);
		params.put("sysType", "u");
		params.put("sendAuthCodeType", "_UPDATEMOBILE_");
		ServerRequest.postForm(params, UrlType.send_authCode,
				MyFuJiaUpdataPhoneNoActivity.this, null);
	}

	@Override
	public void onBundleReceived(Bundle savedInstanceState) {
	}

	@Override
	public void onRequestFinish(UrlType type, Object tag) {
		// Only the profile reload closes the dialog here. A failed change closes it in
		// onRequestError, and a refused one in onRequestSuccess.
		if (type == UrlType.user_searchUserInfo) {
			DialogUtil.dismissLoadingDialog();
		}
	}

	@Override
	protected void bindViews() {
		backButton = (ImageView) this.findViewById(R.id.iv_mcaBack);
		oldPhoneInput = (EditTextDel) this.findViewById(R.id.etd_mcaOldPhone);
		loginPasswordInput = (EditTextDel) this
				.findViewById(R.id.etd_mcaLoginPassword);
		newPhoneInput = (EditTextDel) this.findViewById(R.id.etd_mcaNewPhone);
		codeInput = (EditTextDel) this.findViewById(R.id.etd_mcaCode);
		getCodeButton = (TextView) this.findViewById(R.id.tv_mcaGetCode);
		submitButton = (TextView) this.findViewById(R.id.tv_mcaSure);
	}

	@Override
	protected void setListeners() {
		backButton.setOnClickListener(this);
		getCodeButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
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

	/**
	 * 发送修改手机号码的请求
	 */
	public void submitPhoneChange() {
		Map<String, String> params = new HashMap<String, String>();
		// All four values come from the latest validateForm run. newPhone is read again there, so
		// if the box changed after the code was sent, the new text is what gets submitted.
		params.put("originalUserMobile", originalPhone);
		params.put("userPassword", loginPassword);
		params.put("newUserMobile", newPhone);
		params.put("verificationCode", verifyCode);
		ServerRequest.postJson(params, UrlType.user_updateUserMobile,
				MyFuJiaUpdataPhoneNoActivity.this, null);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_mcaBack:
			MyFuJiaUpdataPhoneNoActivity.this.finish();
			break;
		case R.id.tv_mcaGetCode:
			// On failure checkNewPhone shows its own hint, so the button stays enabled and no
			// request is sent.
			if (checkNewPhone()) {
				// The gray background marks a pending request. onRequestError restores it if
				// the network fails.
				getCodeButton.setEnabled(false);
				getCodeButton
						.setBackgroundResource(R.drawable.dialog_gay_normal);
				sendAuthCode();
			}
			break;
		case R.id.tv_mcaSure:
			if (validateForm()) {
				// This dialog stays open until an error, a refusal or the end of the profile
				// reload closes it.
				DialogUtil.showLoadingDialog(
						MyFuJiaUpdataPhoneNoActivity.this, "正在修改手机号码,请稍等...",
						false);
				submitPhoneChange();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Reads the new-number box into newPhone and returns true only for a non-empty value matching
	 * the pattern; otherwise it shows one hint dialog and returns false.
	 */
	public boolean checkNewPhone() {
		boolean result = false;
		newPhone = newPhoneInput.getText().toString();
		if (!"".equals(newPhone)) {
			// Accepts exactly 11 digits starting with 13, 17, 18 or 15 followed by any digit but
			// 4. For example, "15012345678" passes, while "15412345678" and any 10-digit number
			// fail.
			String phoneVerifyString = "^((13[0-9])|(15[^4,\\D])|(17[0-9])|(18[0-9]))\\d{8}$";
			Pattern pattern = Pattern.compile(phoneVerifyString);
			Matcher matcher = pattern.matcher(newPhone);
			if (matcher.matches()) {
				result = true;
			} else {
				DialogUtil.showHintDialog(MyFuJiaUpdataPhoneNoActivity.this,
						"更改提示", "新手机号格式不对");
			}
		} else {
			DialogUtil.showHintDialog(MyFuJiaUpdataPhoneNoActivity.this,
					"更改提示", "请输入新手机号");
		}
		return result;
	}

	/**
	 * Uses the same pattern check as checkNewPhone, but for the old-number box, storing the text
	 * in originalPhone for submitPhoneChange.
	 */
	public boolean checkOriginalPhone() {
		boolean result = false;
		originalPhone = oldPhoneInput.getText().toString();
		if (!"".equals(originalPhone)) {
			String phoneVerifyString = "^((13[0-9])|(15[^4,\\D])|(17[0-9])|(18[0-9]))\\d{8}$";
			Pattern pattern = Pattern.compile(phoneVerifyString);
			Matcher matcher = pattern.matcher(originalPhone);
			if (matcher.matches()) {
				result = true;
			} else {
				DialogUtil.showHintDialog(MyFuJiaUpdataPhoneNoActivity.this,
						"更改提示", "原始手机号格式不对");
			}
		} else {
			DialogUtil.showHintDialog(MyFuJiaUpdataPhoneNoActivity.this,
					"更改提示", "请输入原始手机号");
		}
		return result;
	}
}
