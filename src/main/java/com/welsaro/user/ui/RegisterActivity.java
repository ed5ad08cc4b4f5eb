/*
 * Runs the first step of sign-up: the user enters a phone number, fetches an SMS code, fills in
 * name and password, and the entries are checked on the device and then on the server before
 * moving on. Getting a code takes two requests in a chain: the number is first checked for an
 * earlier registration, and only that request's success sends the code. Registering asks the
 * server to verify the code. On success it hands the four raw entries to RegisterUpdateActivity as
 * extras and closes this screen. The validation methods fill the phone and code fields, so
 * requests must come after them.
 */
package com.welsaro.user.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welsaro.user.R;
import com.welsaro.user.base.BaseActivity;
import com.welsaro.user.callback.NetCallback;
import com.welsaro.user.net.HttpHost;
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

/**
 * 用户注册页
 * @Class RegisterActivity
 */
public class RegisterActivity extends BaseActivity implements NetCallback {
	// 控件
	ImageView cancelIcon; // 取消图标
	TextView loginLink; // 登录链接
	EditTextDel phoneInput, codeInput, trueNameInput, passwordInput, rePasswordInput; // 手机，验证码，真实姓名，密码，确认密码
	TextView getCodeButton; // 获取验证码
	ImageView showPasswordIcon; // 密码显示图标
	TextView registerButton; // 注册按钮
	LinearLayout agreementLayout; // 同意用户协议或隐藏布局
	ImageView agreementIcon; // 同意用户协议或隐藏图标
	TextView agreementLink; // 用户协议链接
	// data
	private String phone = "", code = "", trueName = "", password = ""; // 手机号，验证码，真实姓名,密码
	private boolean passwordVisible = false; // 密码是否可见
	int countdown = 60; // 60秒倒计时
	/**
	 * Starts true, so the agreement box counts as checked unless the user taps it; onClick flips
	 * it together with the icon.
	 */
	private boolean agreed = true; // 是否同意用户协议 默认同意
	/**
	 * Created as a field on the main thread, so posted tasks run on the UI thread; afterDestroy
	 * clears everything posted to it.
	 */
	Handler handler = new Handler(); // 操作主线程handler
	Runnable countdownTask = new RegisterCountdown(this); // 倒数runnable
	
	// 空方法
	@Override
	public void onBundleReceived(Bundle savedInstanceState) {}
	// 设置布局
	@Override
	protected void initData(Bundle savedInstanceState) {
		setContentView(R.layout.activity_register);
	}
	// 通用请求回调
	@Override
	public void onRequestSuccess(UrlType type, int code, String message, Object param) {
		ToastUtil.show(this, message);
	}
	// 请求出错回调
	@Override
	public void onRequestError(UrlType type, int httpStatusCode, String responseString, Throwable e, Object param) {
		ToastUtil.show(this, "网络连接异常");
	}
	@Override
	public void onRequestStart(UrlType type, Object param) {}
	
	// 请求成功回调
	@Override
	public void onJsonSuccess(UrlType type, String responseString, JSONObject response, Object param) {
		// Code sent: the button is greyed and the countdown task is posted again. Removing any
		// pending post first keeps a repeated success from queuing the task twice.
		if(UrlType.send_authCode.equals(type)) {
			ToastUtil.show(this,responseString);
			// 更改获取验证码按钮的背景
			getCodeButton.setBackgroundResource(R.drawable.dialog_gay_normal);
			handler.removeCallbacks(countdownTask);
			handler.postDelayed(countdownTask, 1000); // 延迟一秒执行
		}
		// Number not yet registered: the code goes to the phone value stored by isPhoneValid, not
		// one read again from the input.
		if(UrlType.verify_user_mobilenumber.equals(type)) {
			ToastUtil.show(this, responseString);
			sendAuthCode(phone);
		}
		// Code accepted: the extras are read fresh from the inputs, with ""+ turning each Editable
		// into a String. The next screen opens and this one finishes, so back does not return
		// here.
		if(UrlType.verify_validation.equals(type)) {
			Intent intent = new Intent();
			intent.setClass(this, RegisterUpdateActivity.class);
			intent.putExtra("userPhone", ""+phoneInput.getText());
			intent.putExtra("validation", ""+codeInput.getText());
			intent.putExtra("userTrueName", ""+trueNameInput.getText());
			intent.putExtra("password", ""+passwordInput.getText());
			startActivity(intent);
			finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
	}
	@Override
	public void onRequestFinish(UrlType type, Object param) {
	}
	// 发送验证码（注册）
	public void sendAuthCode(String mobileNumber) {
		// 获取设备号
		String macAddress = CommonUtil.getAndroidId(this);
		// 获取验证码
		Map<String, String> params = new HashMap<String, String>();
		params.put("mobileNumber",mobileNumber);
		params.put("macAddress",macAddress);
		params.put("sysType","u");
		params.put("sendAuthCodeType","_REGISTER_");
		ServerRequest.postForm(params,UrlType.send_authCode,this,null);
	}
	// 获得页面控件
	@Override
	protected void bindViews() {
		// 获取自定义控件
		cancelIcon = (ImageView) findViewById(R.id.iv_regCancel); // 0取消图标
		loginLink = (TextView) findViewById(R.id.tv_regLogin); // 1登录链接
		phoneInput = (EditTextDel) findViewById(R.id.etd_regPhone); // 2手机
		codeInput = (EditTextDel) findViewById(R.id.etd_regCode); // 3验证码
		getCodeButton = (TextView) findViewById(R.id.tv_regGetCode); // 4获取验证码
		trueNameInput = (EditTextDel) findViewById(R.id.etd_regUserTrueName); // 5真实姓名
		passwordInput = (EditTextDel) findViewById(R.id.etd_regPassword); // 6密码
		rePasswordInput = (EditTextDel) findViewById(R.id.etd_regRePassword); // 7确认密码
		showPasswordIcon = (ImageView) findViewById(R.id.iv_regShowPassword); // 8密码显示图标
		registerButton = (TextView) findViewById(R.id.tv_regRegister); // 9注册按钮
		agreementLayout = (LinearLayout) findViewById(R.id.ll_regAgreement); // 10隐藏或同意用户协议布局
		agreementIcon = (ImageView) findViewById(R.id.iv_regAgreement); // 11隐藏或同意用户协议图标
		agreementLink = (TextView) findViewById(R.id.tv_regUserAgreement); // 12用户协议链接
	}
	
	// 设置监听器
	@Override
	protected void setListeners() {
		// 设置单击监听
		cancelIcon.setOnClickListener(this);
		loginLink.setOnClickListener(this);
		getCodeButton.setOnClickListener(this);
		showPasswordIcon.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		agreementLayout.setOnClickListener(this);
		agreementLink.setOnClickListener(this);
	}
	
	/**
	 * Reads the phone input into phone and returns true only for 11 digits starting 13, 15 (third
	 * digit not 4), 17 or 18; otherwise it shows a hint dialog and returns false. Example:
	 * 13912345678 passes, 15412345678 fails on its third digit, and an empty field shows the
	 * empty-number hint.
	 */
	public boolean isPhoneValid(){
		Boolean bol = false;
		phone = phoneInput.getText().toString();
		if(!"".equals(phone)){
			Pattern p = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(17[0-9])|(18[0-9]))\\d{8}$") ;
			Matcher m = p.matcher(phone) ;
			bol = m.matches() ;
			if(bol){
				bol = true;
			}else{
				DialogUtil.showHintDialog(this, "注册提示", "手机号格式不对");
			}
		}else{
			DialogUtil.showHintDialog(this, "注册提示", "手机号不能为空");
		}
		return bol;
	}
	/**
	 * 注册信息校验
	 */
	private boolean validateForm(){
		Boolean bol = false; 
		code = codeInput.getText().toString(); // 获取校验码
		trueName = trueNameInput.getText().toString(); // 获取真实姓名
		password = passwordInput.getText().toString(); // 获取密码
		String surePassword = rePasswordInput.getText().toString();	// 获取确认密码
		if(isPhoneValid()){
			if(!"".equals(code)){
				if(code.length() == 6){
					if(!"".equals(trueName)){
						if(!"".equals(password)){
							if(!"".equals(surePassword)){
								if(surePassword.equals(password)){
									if(password.length() >= 6 && password.length() <= 12){
										bol = true;
									}else{
										DialogUtil.showHintDialog(this, "注册提示", "密码长度不能少于6位，长于12位");
									}
								}else{
									DialogUtil.showHintDialog(this, "注册提示", "两次输入的密码不一致");
								}
							}else{
								DialogUtil.showHintDialog(this, "注册提示","确认密码不能为空");
							}
						}else{
							DialogUtil.showHintDialog(this, "注册提示", "密码不能为空");
						}
					}else{
						DialogUtil.showHintDialog(this, "注册提示", "真实姓名不能为空");
					}
				}else{
					DialogUtil.showHintDialog(this, "注册提示", "校验码输入有误");
				}
			}else{
				DialogUtil.showHintDialog(this, "注册提示", "校验码不能为空");
			}
		}
		return bol;
	}
	/**
	 * 发送验证码前校验手机
	 */
	private void verifyPhoneBeforeCode(){
		if(isPhoneValid()){
			checkMobileNumberExists();
		}
	}
	/**
	 * 校验手机验证码
	 */
	private void requestValidation(){
		Map<String, String> params = new HashMap<String, String>();
		params.put("userMobile",phone);
		params.put("verificationCode",code);
		params.put("sysType","u");
		params.put("sendAuthCodeType","_REGISTER_");
		ServerRequest.postJson(params,UrlType.verify_validation,this,null);
	}
	/**
	 * First request of the get-code chain; the code is sent only when this one succeeds.
	 */
	private void checkMobileNumberExists(){
		// 校验手机号是否被注册过
		Map<String, String> params = new HashMap<String, String>();
		params.put("mobileNumber",phone);
		ServerRequest.postForm(params,UrlType.verify_user_mobilenumber,this,null);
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
	protected void afterDestroy() {
		// Drops every pending post, the countdown task included, so nothing touches the views
		// after the screen is destroyed.
		handler.removeCallbacksAndMessages(null);
	}
	// 捕获控件点击事件
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.iv_regCancel: // 点击取消图标
				ActivityNavigator.startActivity(this, LoginActivity.class, null, true);
				break;
			case R.id.tv_regLogin: // 点击登录链接
				ActivityNavigator.startActivity(this, LoginActivity.class, null, true);
				break;
			case R.id.tv_regGetCode: // 点击获取验证码
				verifyPhoneBeforeCode();
				break;
			// Switches only the first password field between masked and plain text and keeps the
			// icon in step; the confirmation field is not changed.
			case R.id.iv_regShowPassword: // 点击密码显示图标
				if(passwordVisible == true){ // 已经可见则隐藏
					showPasswordIcon.setImageResource(R.drawable.password_gone);
					passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance()); // 设置为不显示密码
					passwordVisible = false;
				} else{ // 隐藏,设置为可见
					showPasswordIcon.setImageResource(R.drawable.password_show);
					passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance()); // 设置为显示密码
					passwordVisible = true;
				}
				break;
			// Checks on the device run first, then the agreement flag, and the server is contacted
			// only when both pass.
			case R.id.tv_regRegister: // 点击注册按键
				if(validateForm()){
					if(agreed){
						requestValidation();
					}else{
						DialogUtil.showHintDialog(this, "注册提示", "请您阅读并同意用户协议,即可注册");
					}
				}
				break;
			case R.id.ll_regAgreement: // 点击是否同意用户协议
				if(agreed){
					agreed = false;
					agreementIcon.setBackgroundResource(R.drawable.buy_address_unselect);
				} else{
					agreementIcon.setBackgroundResource(R.drawable.buy_address_select);
					agreed = true;
				}
				break;
			// Opens the agreement page in UserAgreementActivity, passing the address built by
			// HttpHost.page under "url" along with a "from" marker.
			case R.id.tv_regUserAgreement: // 点击同意用户协议链接
				Bundle b = new Bundle();
				b.putString("url", HttpHost.page("http://app-patient.example/information/getRegisterProtocol.shtml"));
				b.putString("from", "UserAgreement");	
				ActivityNavigator.startActivity(this, UserAgreementActivity.class, b, false);
				break;
		}
	}
}
