/*
 * Lets the user set a new password, using the verification code and mobile number passed in as
 * intent extras. The confirm click checks the two inputs on the device and only then posts them
 * with the code and number. A successful reply shows the server message and moves to the
 * reset-success screen. The back icon returns to ForgetPasswordActivity.
 */
package com.welsaro.user.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welsaro.user.R;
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
 * 修改密码
 * @Class ResetPasswordActivity
 */

public class ResetPasswordActivity extends BaseActivity implements NetCallback{
	//控件
	ImageView backButton; //返回按钮
	EditTextDel newPasswordInput,againPasswordInput; // 设置新密码
	TextView sureButton; //确认
	/**
	 * initData reads verificationCode and userMobile from the intent; checkPasswordInput reads the
	 * two passwords from the inputs.
	 */
	private String newPassword = "",againPassword = "",userMobile = "",verificationCode = "";
	
	private void submitNewPassword(){
		Map<String, String> params = new HashMap<String, String>();
		params.put("newPassword", newPassword);
		params.put("verificationCode", verificationCode);
		params.put("userMobile", userMobile);
		ServerRequest.postJson(params,UrlType.user_setNewPassword,this,null);
	}
	/**
	 * 校验密码
	 */
	private boolean checkPasswordInput(){
		boolean bol = false;
		newPassword = newPasswordInput.getText().toString();
		againPassword = againPasswordInput.getText().toString();
		if(!"".equals(newPassword)){
			if(newPassword.length()>=6&&newPassword.length()<=12){
				if(newPassword.equals(againPassword)){
					bol = true;
				}else{
					DialogUtil.showHintDialog(this, "提示", "两次密码输入不一致");
				}
			}else{
				DialogUtil.showHintDialog(this, "注册提示", "密码长度不能少于6位，长于12位");
			}
		}else{
			DialogUtil.showHintDialog(this, "提示", "新密码不能为空!");
		}
		return bol;
	}
	@Override
	protected void initData(Bundle savedInstanceState) {
		setContentView(R.layout.activity_reset_password);
		verificationCode = getIntent().getStringExtra("verificationCode");
		userMobile = getIntent().getStringExtra("userMobile");
	}
	@Override
	public void onRequestSuccess(UrlType type, int code, String message, Object param) {
		ToastUtil.show(this,message);
	}
	@Override
	public void onRequestError(UrlType type, int httpStatusCode, String responseString, Throwable e, Object param) {
		ToastUtil.show(this, responseString);
	}
	@Override
	public void onRequestStart(UrlType type, Object param) {
	}
	@Override
	public void onJsonSuccess(UrlType type, String responseString, JSONObject response, Object param) {
		ToastUtil.show(this, responseString);
		ActivityNavigator.startActivity(this, RegisterPasswrodSucceedActivity.class,null, true);
	}
	@Override
	public void onRequestFinish(UrlType type, Object param) {
	}
	
	@Override
	public void onBundleReceived(Bundle savedInstanceState) {}
	// 获得页面控件
	@Override
	protected void bindViews() {
		// 获取自定义控件
		backButton = (ImageView) findViewById(R.id.iv_rpBack); // 0返回图标
		newPasswordInput = (EditTextDel) findViewById(R.id.etd_rpNewPassword); // 1输入新密码
		againPasswordInput = (EditTextDel) findViewById(R.id.etd_rpAgainPassword); // 2重新输入新密码
		sureButton = (TextView) findViewById(R.id.tv_rpSure); // 3确定
	}
	// 设置监听器
	@Override
	protected void setListeners() {
		// 设置监听
		backButton.setOnClickListener(this);
		sureButton.setOnClickListener(this);
	}
	// 加载数据填充控件
	@Override
	protected void loadData() {}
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
	// 对控件做统一单击事件处理
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.iv_rpBack: // 返回
				ActivityNavigator.startActivity(this, ForgetPasswordActivity.class,null, true);
				break;
			case R.id.tv_rpSure: // 确定
				if(checkPasswordInput()){
					submitNewPassword();
				}
				break;
		}
	}
}
