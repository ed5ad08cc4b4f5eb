/*
 * Health questionnaire screen. loadData builds a WebView for the health record URL with the user's
 * token, wires its clients and back-key listener, and sets step 1001. setState posts each step to
 * QuestionnaireStepHandler and records it. Submitting posts healthId with this activity as the
 * NetCallback, and a loading dialog is shown while the request runs. A JSON success stores
 * productNumber, moves to step 1003 and sends an update bundle to HealthManageListUI.
 */
package com.welsaro.user.ui.healthmanage;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welsaro.user.R;
import com.welsaro.user.application.MyApplication;
import com.welsaro.user.base.BaseActivity;
import com.welsaro.user.callback.NetCallback;
import com.welsaro.user.net.ServerRequest;
import com.welsaro.user.net.UrlType;
import com.welsaro.user.view.DialogUtil;
import com.welsaro.user.view.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HealthQuestionnaireUI extends BaseActivity implements NetCallback {

	WebView webView;
	RelativeLayout contentLayout;
	TextView step1Text;
	TextView step2Text;
	TextView step3Text;
	String healthId;
	int productNumber;
	ImageView backButton;// 返回按钮
	private ImageView homeButton;

	// current questionnaire step, also sent to the handler
	private int state = 1001;

	/**
	 * The handler is created with this activity. afterDestroy drops its pending messages.
	 */
	private Handler handler = new QuestionnaireStepHandler(this);

	private void findViews() {
		// The token goes into the query string, so MyApplication.currentUser must be set before
		// loadData runs.
		String url = ServerRequest.healthRecordUrl + "?token="
				+ MyApplication.currentUser.getToken();
		// The WebView is built in code with fill-parent params instead of being looked up in the
		// layout.
		webView = new WebView(this);
		webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		webView.loadUrl(url);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setBuiltInZoomControls(true);
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int mDensity = metrics.densityDpi;
		// Maps the standard densities 240 (hdpi), 160 (mdpi) and 120 (ldpi) to far, medium and
		// close zoom. Any other density keeps the default.
		if (mDensity == 240) {
			settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		} else if (mDensity == 160) {
			settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		} else if (mDensity == 120) {
			settings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
		}
		webView.setWebViewClient(new QuestionnaireWebViewClient(this));
		WebChromeClient chromeClient = new QuestionnaireWebChromeClient(this);
		webView.setWebChromeClient(chromeClient);
		View.OnKeyListener listener = new QuestionnaireBackKeyListener(this);
		webView.setOnKeyListener(listener);
	}

	void setState(int step) {
		// The message's what field is the step. sendToTarget only queues it, so the handler runs
		// later while state changes at once.
		Message msg = Message.obtain(handler, step);
		msg.sendToTarget();
		this.state = step;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		setContentView(R.layout.activity_health_questionnaire);

	}

	@Override
	public void onBundleReceived(Bundle dataBundle) {

	}

	@Override
	public void onRequestSuccess(UrlType urlType, int errorCode, String errorData,
                               Object dataObj) {
		// Every success reply shows the server's errorData as a toast, whatever the code.
		ToastUtil.show(this, errorData);
		// Only the submit request with code 100503 opens the prompt about too few management
		// sessions. QuestionnaireBuyListener handles the answer.
		if (UrlType.submit_HealthManagementToDoctor.equals(urlType)
				&& errorCode == 100503) {
			DialogUtil.showYesNoAlertDialog(this, "系统提示", "您当前慢病管理次数不足,是否充值",
					"去充值", "取消", false, new QuestionnaireBuyListener(this));
		}
	}

	@Override
	public void onRequestError(UrlType urlType, int throwObj, String t,
                                 Throwable exception, Object dataObj) {
		ToastUtil.show(this, t);
	}

	@Override
	public void onRequestStart(UrlType urlType, Object dataObj) {
		DialogUtil.showLoadingDialog(this, "正在提交给医生", false);
	}

	@Override
	public void onJsonSuccess(UrlType urlType, String statusCode,
                                 JSONObject allData, Object dataObj) {
		if (UrlType.submit_HealthManagementToDoctor.equals(urlType)) {
			// optInt gives 0 when productNumber is absent.
			productNumber = allData.optInt("productNumber");
			setState(1003);
			Bundle dataBundle = new Bundle();
			dataBundle.putString("action", "update");
			dispatchBundle(HealthManageListUI.class, dataBundle);
		}
	}

	@Override
	public void onRequestFinish(UrlType urlType, Object dataObj) {
		DialogUtil.dismissLoadingDialog();
	}

	@Override
	protected void bindViews() {
		contentLayout = (RelativeLayout) findViewById(R.id.ContentUI);
		step1Text = (TextView) findViewById(R.id.tv1);
		step2Text = (TextView) findViewById(R.id.tv2);
		step3Text = (TextView) findViewById(R.id.tv3);
		backButton = (ImageView) findViewById(R.id.iv_back);
		homeButton = (ImageView) findViewById(R.id.iv_home);
		// The home button is hidden here, although onClick still handles iv_home.
		homeButton.setVisibility(View.GONE);
	}

	@Override
	protected void setListeners() {
	}

	@Override
	protected void loadData() {
		setTitle("健康问卷");
		findViews();
		setState(1001);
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
		// A null token removes every pending message and callback, so no step message reaches the
		// handler after destruction.
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			// Asks for confirmation because the answers are not saved. QuestionnaireExitListener
			// handles the choice.
			DialogUtil.showYesNoAlertDialog(this, "取消提醒",
					"您填写的内容将不被保存是否退出", "确认", "取消", false,
					new QuestionnaireExitListener(this));
			break;
		case R.id.tv_confirm:
			finish();
			break;
		case R.id.tv_PaydDo:
			// The reply arrives through this activity's NetCallback methods.
			Map<String, String> params = new HashMap<String, String>();
			params.put("healthId", healthId + "");
			ServerRequest.postJson(params,
					UrlType.submit_HealthManagementToDoctor, this, null);
			break;
		case R.id.iv_home:
			finishActivitiesExceptMain();
			break;
		}
	}
}
