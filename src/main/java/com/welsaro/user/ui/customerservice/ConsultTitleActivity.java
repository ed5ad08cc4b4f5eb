/*
 * Collects a consultation's type, title and content, checks them and posts them to the server,
 * then opens a chat screen for the new record. The type is chosen in a popup of radio buttons,
 * where ConsultTypeCheckListener writes the label into typeText and the number into askType.
 * SubmitClickListener calls validateInput before submitConsult. A successful submit reply is
 * parsed with Gson, handed to RemoteChatActivity and broadcast as add_customerservice_item so
 * CustomerServiceMainActivity can put it at the top of its list, and then this form finishes.
 */
package com.welsaro.user.ui.customerservice;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welsaro.user.R;
import com.welsaro.user.application.MyApplication;
import com.welsaro.user.base.BaseActivity;
import com.welsaro.user.callback.NetCallback;
import com.welsaro.user.net.ServerRequest;
import com.welsaro.user.net.UrlType;
import com.welsaro.user.ui.remoteclinics.RemoteChatActivity;
import com.welsaro.user.view.DialogUtil;
import com.welsaro.user.view.ToastUtil;
import com.welsaro.user.vo.CustomerServiceRecoderVo;
import com.wscnydx.ActivityNavigator;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ConsultTitleActivity extends BaseActivity implements NetCallback{

	/**
	 * Holds the chosen type's label, written by ConsultTypeCheckListener; validateInput reads it
	 * to decide whether a type has been picked.
	 */
	TextView typeText;
	/**
	 * Null until the first type click, then kept and reused; TypeSelectClickListener shows it
	 * right after toggleTypePopup, so a later click dismisses and reshows the same window.
	 */
	PopupWindow typePopup;
	private RelativeLayout typeSelectLayout;
	private EditText titleInput;
	private EditText contentInput;
	private TextView submitButton; 
	/**
	 * Stays 0 until a type is picked, then 1 to 4 from ConsultTypeCheckListener; submitConsult
	 * sends it as a string.
	 */
	int askType;
	private Bundle intentExtras;	
	/**
	 * Only the empty string counts, but every caller trims first, so whitespace-only input is
	 * treated as empty too.
	 */
	private boolean isEmpty(String value){
		return "".equals(value);
	}
	/**
	 * Checks type, then title, then content, and stops at the first empty one with its own toast;
	 * returns true only when all three hold text after trimming.
	 */
	final boolean validateInput(){
		boolean result = false;
		String askTypeValue = typeText.getText().toString().trim();
		if(isEmpty(askTypeValue)){
			ToastUtil.show(this, "咨询类型不能为空!");
			return result;
		}
		String askTitle = titleInput.getText().toString().trim();
		if(isEmpty(askTitle)){
			ToastUtil.show(this, "咨询主题不能为空!");
			return result;
		}
		String askContent = contentInput.getText().toString().trim();
		if(isEmpty(askContent)){
			ToastUtil.show(this, "咨询内容不能为空!");
			return result;
		}
		result = true;
		return result;
	}
	/**
	 * The first call only builds the popup without showing it; the caller then shows it.
	 */
	final void toggleTypePopup(){
		if(typePopup != null){
			typePopup.dismiss();
		}else{
			showTypePopup();
		}
	}
	/**
	 * Builds the popup from its own layout and attaches the check listener, which updates this
	 * activity and dismisses the popup on each choice.
	 */
	private void showTypePopup(){
		View popupView = LayoutInflater.from(this).inflate(R.layout.pw_select_consult_type,null);
		RadioGroup radioGroup = new RadioGroup(this,null);
		radioGroup = (RadioGroup) popupView.findViewById(R.id.radioGroup);
		radioGroup.setOnCheckedChangeListener(new ConsultTypeCheckListener(this,popupView));
		// Width matches the type select row, which has already been laid out by the time a click
		// reaches here.
		typePopup = new PopupWindow(popupView,typeSelectLayout.getWidth(),LayoutParams.WRAP_CONTENT);
		typePopup.setFocusable(true);
		typePopup.setOutsideTouchable(true);
		// Colour value 0 is fully transparent; focusable and outside-touchable let a touch outside
		// the popup dismiss it.
		ColorDrawable dw = new ColorDrawable(0x0000000);
		typePopup.setBackgroundDrawable(dw);
	}
	// Submits the consultation to the server
	public void submitConsult() {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("title", titleInput.getText().toString());
		// Needs a logged-in MyApplication.currentUser; the server reply comes back through
		// onJsonSuccess.
		paramsMap.put("userId", MyApplication.currentUser.getUserId() + "");
		paramsMap.put("userTrueName",MyApplication.currentUser.getTrueName());
		paramsMap.put("askType", askType + "");
		paramsMap.put("sendUserType", "1");
		paramsMap.put("userSource", "ANDROID");
		// The content is sent under the key cententInfo, spelled exactly as the request expects
		// here.
		paramsMap.put("cententInfo", contentInput.getText().toString());
		ServerRequest.postJson(paramsMap, UrlType.customerService_Submit, this, null);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		setContentView(R.layout.activity_consult_select_title);
		// Keeps the launching intent's extras, which CustomerServiceMainActivity fills with the
		// ask types.
		intentExtras = getIntent().getExtras();
	}
	@Override
	public void onRequestSuccess(UrlType urlType, int errorNo, String strMsg, Object action) {
		ToastUtil.show(this, ""+strMsg);
	}
	
	@Override
	public void onRequestError(UrlType urlType, int statusCode, String strErrMsg, Throwable error, Object action) {
		ToastUtil.show(this, "" + strErrMsg);
	}

	@Override
	public void onRequestStart(UrlType urlType, Object action) {
		// Shown when a request starts; onRequestFinish dismisses it.
		DialogUtil.showLoadingDialog(this,"",false);
	}

	@Override
	public void onJsonSuccess(UrlType urlType, String strMsg, JSONObject result, Object action) {
		// Only the submit reply is handled; any other UrlType is ignored.
		if(urlType.equals(UrlType.customerService_Submit)){
			ToastUtil.show(this, "" + strMsg);
			if(result != null){
				String voStr = result.optString("coreCustomerServicesVO");
				if(voStr != null){
					Gson gson = new Gson(); 
					// The parsed record supplies the business id and the service agent's id and
					// name for the chat screen.
					CustomerServiceRecoderVo recordVo = gson.fromJson(voStr, CustomerServiceRecoderVo.class);
					Bundle bundle = new Bundle();
					bundle.putInt("opId", recordVo.getBusinessId());
					bundle.putInt("doctorId", recordVo.getCustomerServicesUserId());
					bundle.putString("doctorName", recordVo.getCustomerServicesUserName());	
					bundle.putBoolean("isCustomer", true);
					ActivityNavigator.startActivity(this, RemoteChatActivity.class, bundle, false);
					// setPackage limits the broadcast to this app, matching the not-exported
					// receiver in CustomerServiceMainActivity.
					Intent intent = new Intent();
					intent.setAction("add_customerservice_item");
					intent.setPackage(getPackageName());
					intent.putExtra("coreCustomerServicesVO", recordVo);
					sendBroadcast(intent);
					// Removes this form from the back stack once the chat screen has been started.
					finish();
				}				
			}	
		}
	}

	@Override
	public void onBundleReceived(Bundle bundle) {
	}
	@Override
	public void onRequestFinish(UrlType urlType, Object action) {
		DialogUtil.dismissLoadingDialog();
	}
	@Override
	protected void bindViews() {
		typeText = (TextView)findViewById(R.id.tv_consult_type);
		typeSelectLayout = (RelativeLayout) findViewById(R.id.btn_type_select);
		titleInput = (EditText) findViewById(R.id.et_consult_title);
		contentInput = (EditText) findViewById(R.id.et_consult_content);
		submitButton = (TextView) findViewById(R.id.btn_submit);
	}

	@Override
	protected void setListeners() {
		typeSelectLayout.setOnClickListener(new TypeSelectClickListener(this));
		submitButton.setOnClickListener(new SubmitClickListener(this));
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
		// Set on every resume, so the title is restored whenever the form returns to the front.
		setTitle("我要咨询");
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
}
