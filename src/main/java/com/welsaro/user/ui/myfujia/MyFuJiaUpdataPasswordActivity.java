/*
 * Lets the signed-in user change the login password. Tapping the confirm button runs the form
 * checks, and the request is posted only when every check passes. A JSON reply opens the success
 * screen with a left-slide transition. A server message or a network failure is shown as a toast
 * and the form stays open. The back button only closes the screen, and setListeners needs the
 * views that bindViews found.
 */
package com.welsaro.user.ui.myfujia;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welsaro.user.R;
import com.welsaro.user.application.MyApplication;
import com.welsaro.user.base.BaseActivity;
import com.welsaro.user.callback.NetCallback;
import com.welsaro.user.net.ServerRequest;
import com.welsaro.user.net.UrlType;
import com.welsaro.user.view.DialogUtil;
import com.welsaro.user.view.EditTextDel;
import com.welsaro.user.view.ToastUtil;
import com.wscnydx.ActivityNavigator;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Change-password screen. The three password strings are filled by validateInput and read by
 * submitPasswordChange, so a request only carries values captured during a passing validation.
 */
public class MyFuJiaUpdataPasswordActivity extends BaseActivity implements NetCallback {
	private ImageView backButton;
	private EditTextDel oldPasswordInput;
	private EditTextDel newPasswordInput;
	private EditTextDel confirmPasswordInput;
	private TextView submitButton;
	private String oldPassword = "";
	private String newPassword = "";
	private String confirmPassword = "";

	/**
	 * 表单验证
	 */
	private boolean validateInput() {
		// Checks stop at the first failure and show exactly one hint dialog. For example, a filled
		// old password with a 5-character new password shows the length hint and never compares
		// the confirmation.
		boolean result = false;
		oldPassword = oldPasswordInput.getText().toString();
		newPassword = newPasswordInput.getText().toString();
		confirmPassword = confirmPasswordInput.getText().toString();
		if (!"".equals(oldPassword)) {
			if (!"".equals(newPassword)) {
				// Both bounds are inclusive, so 6 and 12 characters pass and 13 fail. Only the
				// length is checked, not which characters are used.
				if (newPassword.length() >= 6 && newPassword.length() <= 12) {
					if (!newPassword.equals(confirmPassword)) {
						DialogUtil.showHintDialog(MyFuJiaUpdataPasswordActivity.this,
								"修改提示", "两次密码输入不一致");
					} else {
						result = true;
					}
				} else {
					DialogUtil.showHintDialog(MyFuJiaUpdataPasswordActivity.this,
							"修改提示", "密码长度不能少于6位，长于12位");
				}
			} else {
				DialogUtil.showHintDialog(MyFuJiaUpdataPasswordActivity.this,
						"修改提示", "请输入新密码!");
			}
		} else {
			DialogUtil.showHintDialog(MyFuJiaUpdataPasswordActivity.this,
					"修改提示", "请输入原始密码!");
		}
		return result;
	}

	/*
	 * 修改密码请求
	 */
	public void submitPasswordChange() {
		Map<String, String> params = new HashMap<String, String>();
		// The user id comes from MyApplication.currentUser, not from this form, so that must be
		// set when this runs. The confirmation is never sent; it only matters inside
		// validateInput.
		params.put("userId", "" + MyApplication.currentUser.getUserId());
		params.put("oldPass", oldPassword);
		params.put("newPass", newPassword);
		ServerRequest.postJson(params, UrlType.user_accountPassword,
				MyFuJiaUpdataPasswordActivity.this, null);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		setContentView(R.layout.activity_myfujia_change_password);
	}

	@Override
	public void onRequestSuccess(UrlType type, int errorCode, String msg,
			Object tag) {
		// Shows whatever message the server returned and leaves the form as it is, so the user can
		// edit and submit again.
		ToastUtil.show(MyFuJiaUpdataPasswordActivity.this, msg);
	}

	@Override
	public void onRequestError(UrlType type, int errorCode, String msg,
			Throwable e, Object tag) {
		// The server's msg and the exception are ignored here; every error gets the same fixed
		// text.
		ToastUtil.show(MyFuJiaUpdataPasswordActivity.this,
				"网络连接异常,密码修改失败");
	}

	@Override
	public void onRequestStart(UrlType type, Object tag) {

	}

	@Override
	public void onJsonSuccess(UrlType type, String resultString,
			JSONObject rootJson, Object tag) {
		// Only the password request is handled; its JSON reply replaces this screen with the
		// success screen, followed by the slide transition.
		if (UrlType.user_accountPassword.equals(type)) {
			ActivityNavigator.startActivity(MyFuJiaUpdataPasswordActivity.this,
					MyFuJiaUpdataPasswordSucceedActivity.class, null, true);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

		}
	}

	@Override
	public void onBundleReceived(Bundle savedInstanceState) {

	}

	@Override
	public void onRequestFinish(UrlType type, Object tag) {

	}

	@Override
	protected void bindViews() {
		backButton = (ImageView) this.findViewById(R.id.iv_mcpBack);
		oldPasswordInput = (EditTextDel) this.findViewById(R.id.etd_mcpOldPassword);
		newPasswordInput = (EditTextDel) this.findViewById(R.id.etd_mcpNewPassword);
		confirmPasswordInput = (EditTextDel) this.findViewById(R.id.etd_mcpAgainPassword);
		submitButton = (TextView) this.findViewById(R.id.tv_mcpSure);
	}

	@Override
	protected void setListeners() {
		backButton.setOnClickListener(this);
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

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_mcpBack:
			MyFuJiaUpdataPasswordActivity.this.finish();
			break;
		case R.id.tv_mcpSure:
			// A failed check has already shown its dialog, so nothing else happens on this click.
			if (validateInput()) {
				submitPasswordChange();
			}
			break;
		default:
			break;
		}
	}
}
