/*
 * Screen for paying a text clinic visit with a redemption code. loadData reads the doctor from the
 * intent extras. The confirm click trims the entered code and, if it is not empty, findViews posts
 * it with the doctor's record id. The activity is its own NetCallback: a JSON success opens the
 * submit-succeeded screen with the returned productNumber and the doctor, while other results and
 * network errors only show toasts.
 */
package com.welsaro.user.ui.remoteclinics.textclinic;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welsaro.user.R;
import com.welsaro.user.base.BaseActivity;
import com.welsaro.user.callback.NetCallback;
import com.welsaro.user.net.ServerRequest;
import com.welsaro.user.net.UrlType;
import com.welsaro.user.ui.remoteclinics.RemoteClinicMainActivity;
import com.welsaro.user.view.DialogUtil;
import com.welsaro.user.view.ToastUtil;
import com.welsaro.user.vo.RcDoctorVo;
import com.wscnydx.ActivityNavigator;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RemotecClinicTextCodePayActivity extends BaseActivity implements NetCallback {

	private EditText codeInput;// 兑换码
	private TextView confirmButton;// 确认兑换

	private RcDoctorVo doctor;// 医生对象

	/**
	 * Holds the trimmed code from the last confirm click; findViews sends it as privilegeCode.
	 */
	private String privilegeCode = "";// 兑换码

	/**
	 * 使用优惠码支付
	 */
	private void findViews() {
		// Despite its name, this sends the redemption request, and doctor is set only in loadData,
		// so that must have run first.
		Map<String, String> kv = new HashMap<String, String>();
		kv.put("recordId", doctor.getOpId() + "");
		kv.put("privilegeCode", privilegeCode);
		ServerRequest.postJson(kv, UrlType.textOutPatient_payByPrivilegeCode,
				this, null);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		setContentView(R.layout.activity_remoteclinic_text_code_pay);
	}

	@Override
	public void onRequestSuccess(UrlType apiType, int resultCode, String message,
			Object param) {
		// For code 600102 the server message is shown as is; any other code is shown in brackets
		// before the message, for example "[500]message".
		if (resultCode == 600102) {
			ToastUtil.show(RemotecClinicTextCodePayActivity.this, message);
		} else {
			ToastUtil.show(RemotecClinicTextCodePayActivity.this, "["
					+ resultCode + "]" + message);
		}

	}

	@Override
	public void onRequestError(UrlType apiType, int errorType, String message,
			Throwable e, Object param) {
		ToastUtil.show(RemotecClinicTextCodePayActivity.this, "网络连接异常！！！");
	}

	@Override
	public void onRequestStart(UrlType apiType, Object param) {
	}

	@Override
	public void onJsonSuccess(UrlType apiType, String serviceCode,
			JSONObject data, Object param) {
		ToastUtil.show(RemotecClinicTextCodePayActivity.this, "恭喜您成功兑换文字门诊一次！");
		// optInt yields 0 when productNumber is missing or not a number, so the next screen still
		// receives a value.
		int productNumber = data.optInt("productNumber");
		Bundle bundle = new Bundle();
		bundle.putInt("productNumber", productNumber);
		bundle.putParcelable("RcDoctorVo", doctor);
		ActivityNavigator.startActivity(RemotecClinicTextCodePayActivity.this,RemoteClinicTextSubmintSucceedActivity.class, bundle, true);
	}

	@Override
	public void onBundleReceived(Bundle savedInstanceState) {
	}

	@Override
	public void onRequestFinish(UrlType apiType, Object param) {
	}

	@Override
	protected void bindViews() {
		codeInput = (EditText) findViewById(R.id.et_rctcpCode);
		confirmButton = (TextView) findViewById(R.id.tv_rctcpSure);
	}

	@Override
	protected void setListeners() {
		// The activity itself handles this click, in onClick below.
		confirmButton.setOnClickListener(this);
	}

	@Override
	protected void loadData() {
		doctor = getIntent().getExtras().getParcelable("RcDoctorVo");
	}

	@Override
	protected void afterRestart() {
	}

	@Override
	protected void afterStart() {
	}

	@Override
	protected void afterResume() {
		setTitle(R.string.input_code);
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
		// The base class sees the click first; the cases below add this screen's own handling.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_back:
			// Back runs finishActivitiesExceptMain and then starts RemoteClinicMainActivity.
			finishActivitiesExceptMain();
			ActivityNavigator.startActivity(this,
					RemoteClinicMainActivity.class, null, false);
			// It must come right after the startActivity call so the right-slide animation applies to
			// that transition.
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		case R.id.iv_home:
			finishActivitiesExceptMain();
			break;
		case R.id.tv_rctcpSure:// 确认兑换
			privilegeCode = codeInput.getText().toString().trim();
			// An entry that is empty or only whitespace becomes "" after trim and shows a hint
			// dialog instead of sending a request.
			if ("".equals(privilegeCode)) {
				DialogUtil.showHintDialog(RemotecClinicTextCodePayActivity.this,
	            		   "输入提示", "请输入兑换码?");
			} else {
				findViews();
			}
			break;
		}
	}

}
