/*
 * Shows the page given by the url intent extra, with JavaScript and zoom controls enabled. The
 * default zoom is chosen by screen density, and the title is set to 慢病管理 (chronic-disease
 * management).
 */
package com.welsaro.user.ui.healthmanage;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.welsaro.user.R;
import com.welsaro.user.base.BaseActivity;
import com.welsaro.user.view.ToastUtil;

public class WebUI extends BaseActivity {

	private WebView webView;

	@Override
	protected void initData(Bundle savedInstanceState) {
		setContentView(R.layout.activity_web);
	}

	@Override
	public void onBundleReceived(Bundle dataBundle) {

	}

	@Override
	protected void bindViews() {
		webView = (WebView) findViewById(R.id.info_webview);
	}

	@Override
	protected void setListeners() {
	}

	@Override
	protected void loadData() {
		String url = getIntent().getStringExtra("url");
		// A null or empty url shows a try-later toast and closes the screen. The return stops the
		// rest of loadData from running on a finishing activity.
		if (TextUtils.isEmpty(url)) {
			ToastUtil.show(this, "请稍后再试");
			finish();
			return;
		}
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setBuiltInZoomControls(true);
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int mDensity = metrics.densityDpi;
		// 240, 160 and 120 dpi (hdpi, mdpi, ldpi) get far, medium and close zoom. Other densities
		// keep the default.
		if (mDensity == 240) {
			settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		} else if (mDensity == 160) {
			settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		} else if (mDensity == 120) {
			settings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
		}
		// The settings are applied before loading so that the first page uses them.
		webView.loadUrl(url);
		setTitle("慢病管理");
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

}
