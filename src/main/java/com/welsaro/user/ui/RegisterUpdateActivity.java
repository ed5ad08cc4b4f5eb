/*
 * Collects optional health details as the last sign-up step, then registers the account, logs it
 * in and opens the success screen. Phone and password arrive as extras from RegisterActivity. The
 * confirm click reads the five inputs and register() posts them with the account data.
 * onJsonSuccess turns the register reply into a login request and the login reply into saving the
 * user and moving on. Login runs only after registration succeeds.
 */
package com.welsaro.user.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welsaro.user.R;
import com.welsaro.user.application.MyApplication;
import com.welsaro.user.base.BaseActivity;
import com.welsaro.user.callback.NetCallback;
import com.welsaro.user.net.ServerRequest;
import com.welsaro.user.net.UrlType;
import com.welsaro.user.uitl.AppConfig;
import com.welsaro.user.uitl.DesCipher;
import com.welsaro.user.uitl.UserPrefs;
import com.welsaro.user.view.ToastUtil;
import com.welsaro.user.vo.UserVo;
import com.wscnydx.ActivityNavigator;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 患病信息更完善
 * @Class RegisterUpdateActivity
 */
public class RegisterUpdateActivity extends BaseActivity implements NetCallback {
	// 控件
	EditText conditionInput, medicationHistoryInput, conditionTimeInput, familyHistoryInput, allergyHistoryInput; // 病情、用药控制、病程、家族病史、过敏史
	TextView sureButton; // 确定
	
	/**
	 * Filled from the inputs on the confirm click; an empty entry is replaced by "无" before
	 * sending.
	 */
	String currentDisease = "", medicationHistory = "", duration = "", pastMedicalHistory = "", allergicHistory = "";
	String phone = "", password = "";
	private UserVo user;
	
	/**
	 * Logs in with the same phone and plain password just used to register; the reply is handled
	 * in onJsonSuccess under user_login.
	 */
	private void loginNewUser(){
		Map<String, String> params = new HashMap<String, String>();
		params.put("userName",phone);
		params.put("userPassword",password);
		ServerRequest.postJson(params, UrlType.user_login, this, null);
	}
	/**
	 * Passes the phone as the user name and the password as typed to RegisterSucceed, which shows
	 * them, then finishes this screen.
	 */
	private void goToRegisterSucceed(){
		Intent intent = new Intent();
		intent.setClass(this, RegisterSucceed.class);
		intent.putExtra("userName", phone);
		intent.putExtra("password", password);
		startActivity(intent);
		finish();
	}
	/**
	 * Builds one nested body and postGson sends the whole map. Under userVO go the account, device
	 * and channel data plus the verification code; under userDiseaseLogVO go the five health
	 * fields and an empty hopeGetHelp. The true name, mobile and code are read from the intent
	 * again here, while userName reuses the phone taken in initData.
	 */
	public void register(){
		//用户注册
		Map<String, Object> params = new HashMap<String, Object>();
		Map<String, String> userParams = new HashMap<String, String>();
		userParams.put("userName",phone);
		userParams.put("userPassword", password);
		userParams.put("userTrueName", getIntent().getStringExtra("userTrueName"));
		userParams.put("userMobile", getIntent().getStringExtra("userPhone"));
		userParams.put("machineCode", ActivityNavigator.getMachineCode(this));
		userParams.put("userSourceCode", "ANDROID");
		userParams.put("marketSource", AppConfig.ChannelHolder.getChannel());
		userParams.put("verificationCode", getIntent().getStringExtra("validation"));
		Map<String, String> diseaseParams = new HashMap<String, String>();
		diseaseParams.put("currentDisease", currentDisease);
		diseaseParams.put("medicationHistory", medicationHistory);
		diseaseParams.put("duration", duration);
		diseaseParams.put("pastMedicalHistory", pastMedicalHistory);
		diseaseParams.put("allergicHistory", allergicHistory);
		diseaseParams.put("hopeGetHelp", "");
		params.put("userVO", userParams);
		params.put("userDiseaseLogVO", diseaseParams);
		ServerRequest.postGson(params, UrlType.user_register, this, null);
	}
	@Override
	protected void initData(Bundle savedInstanceState) {
		setContentView(R.layout.activity_register_update);
		Intent intent = getIntent();
		phone = intent.getStringExtra("userPhone");
		password = intent.getStringExtra("password"); 
	}
	@Override
	public void onRequestSuccess(UrlType type, int code, String message, Object param) {
		ToastUtil.show(this, message);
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
		if(UrlType.user_register.equals(type)){
			 ToastUtil.show(this,responseString);
			 loginNewUser();
		}
		// The user is built from the userVO object of the login reply and set as the current user.
		// MyApplication.currentUser holds this same object, so storing the DesCipher-encrypted
		// password afterwards changes it there too, before UserPrefs saves it.
		if(UrlType.user_login.equals(type)){
			JSONObject userObject = response.optJSONObject("userVO");
			user = new UserVo();
			user.fromJson(userObject);
			MyApplication.currentUser = user;
			user.setUserPassword(DesCipher.encryptString(password));
			UserPrefs.saveUser(this, user);
			goToRegisterSucceed();
		}
	}
	@Override
	public void onRequestFinish(UrlType type, Object param) {
	}
	
	@Override
	public void onBundleReceived(Bundle savedInstanceState) {}
	// 获得页面控件
	@Override
	protected void bindViews() {
		// 自定义控件
		conditionInput = (EditText) findViewById(R.id.et_reguCondition);
		medicationHistoryInput = (EditText) findViewById(R.id.et_reguMedicationHistroy);
		conditionTimeInput = (EditText) findViewById(R.id.et_reguCoditionTime);
		familyHistoryInput = (EditText) findViewById(R.id.et_reguFamilyConditionHistory);
		allergyHistoryInput = (EditText) findViewById(R.id.et_reguAllergyHistory);
		sureButton = (TextView) findViewById(R.id.tv_reguSure);
	}
	// 监听设置
	@Override
	protected void setListeners() {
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
	// 控件事件捕获
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			// Trimmed empty inputs become "无", so each health field sent is non-empty; for example
			// "  " becomes "无". The family-history input goes out as pastMedicalHistory and the
			// condition-time input as duration.
			case R.id.tv_reguSure: // 完成
				currentDisease = conditionInput.getText().toString().trim();
				medicationHistory = medicationHistoryInput.getText().toString().trim();
				duration = conditionTimeInput.getText().toString().trim();
				pastMedicalHistory = familyHistoryInput.getText().toString().trim();
				allergicHistory = allergyHistoryInput.getText().toString().trim();
				if("".equals(currentDisease)){
					currentDisease = "无";
				}
				if("".equals(medicationHistory)){
					medicationHistory = "无";
				}
				if("".equals(duration)){
					duration = "无";
				}
				if("".equals(pastMedicalHistory)){
					pastMedicalHistory = "无";
				}
				if("".equals(allergicHistory)){
					allergicHistory = "无";
				}
				register();
				break;
		}
	}
}
