/*
 * Shows the web page named by the launching intent's "url" extra, under a header titled for the
 * user agreement. initData sets the layout that bindViews then searches, so it must run first.
 * bindViews hides the right-hand action and finds the web view, setListeners wires the back icon,
 * and loadData checks the url, sets up the WebView and loads the page.
 */
package com.welsaro.user.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.welsaro.user.R;
import com.welsaro.user.base.BaseActivity;
import com.welsaro.user.view.ToastUtil;

/**
 * 用户协议界面
 */
public class UserAgreementActivity extends BaseActivity {


	private TextView titleView;
	private TextView rightButton;
	private ImageView backIcon;
	/**
	 * 内置的浏览器
	 */
	private WebView webView;

	@Override
	protected void initData(Bundle savedInstanceState) {
		setContentView(R.layout.activity_user_agreement);
	}

	@Override
	public void onBundleReceived(Bundle savedInstanceState) {
	}

	@Override
	protected void bindViews() {
		backIcon = (ImageView) findViewById(R.id.iv_rightBack);
		titleView = (TextView) findViewById(R.id.tv_rightTitle);
		rightButton = (TextView) findViewById(R.id.tv_rightDo);
		rightButton.setVisibility(View.GONE);
		titleView.setText("用户协议");
		webView = (WebView) findViewById(R.id.info_webview);
	}

	@Override
	protected void setListeners() {
		backIcon.setOnClickListener(this);
	}

	@Override
	protected void loadData() {
		String url = this.getIntent().getStringExtra("url");
		// A missing or empty url shows a toast and closes the screen before any WebView setup, so
		// nothing is loaded.
		if (TextUtils.isEmpty(url)) {
			ToastUtil.show(this, "请稍后再试");
			this.finish();
			return;
		}
		/**
		 * 设置webView基本属性，让其支持缩放
		 */
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setBuiltInZoomControls(true);
		/**
		 * 按屏幕密度设置默认缩放级别
		 */
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int mDensity = metrics.densityDpi;

		// Only 240, 160 and 120 dpi get a default zoom (FAR, MEDIUM, CLOSE respectively); any
		// other density keeps the WebView's own default.
		if (mDensity == 240) {
			settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		} else if (mDensity == 160) {
			settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		} else if (mDensity == 120) {
			settings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
		}

		webView.loadUrl(url);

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
		// The back icon is the only view handled. finish is followed by overridePendingTransition
		// so that the screen leaves with the slide-right animation.
		switch (v.getId()) {
		case R.id.iv_rightBack:
			this.finish();
			this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		}
	}

}
