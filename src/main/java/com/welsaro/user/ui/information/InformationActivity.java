/*
 * Shows a web page in a ProgressWebView on a screen with back and home buttons. The URL comes from
 * the "url" intent extra and falls back to agednessListUrl when that extra is missing or empty.
 * loadData starts loading it, sets the initial zoom from the display width, enables JavaScript and
 * file access, and installs InformationWebViewClient and InformationKeyListener. The title depends
 * on the "from" extra and is set again on every resume. Back moves through the page history before
 * closing the screen, both in the key listener and in onKeyUp.
 */
package com.welsaro.user.ui.information;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.TextView;

import com.welsaro.user.R;
import com.welsaro.user.base.BaseActivity;
import com.welsaro.user.net.ServerRequest;
import com.welsaro.user.uitl.LogUtil;
import com.welsaro.user.view.ProgressWebView;

public class InformationActivity extends BaseActivity {

    /**
     * Package-private so InformationKeyListener can reach it; its page history is what back
     * navigation walks.
     */
    ProgressWebView webView;
    private TextView titleView;
    private ImageView backButton, homeButton;

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main_information);

    }

    @Override
    public void onBundleReceived(Bundle savedInstanceState) {

    }


    @Override
    protected void bindViews() {

        backButton = (ImageView) findViewById(R.id.iv_back);
        titleView = (TextView) findViewById(R.id.tv_title);
        homeButton = (ImageView) findViewById(R.id.iv_home);
        webView = (ProgressWebView) findViewById(R.id.info_webview);
    }

    @Override
    protected void setListeners() {
        // Both buttons are sent to this activity's onClick, which tells them apart by view id;
        // these fields stay null until bindViews has run.
        backButton.setOnClickListener(this);
        homeButton.setOnClickListener(this);
    }

    @SuppressLint("NewApi")
    @Override
    protected void loadData() {
        String url = getIntent().getStringExtra("url");
        // TextUtils.isEmpty covers both a missing extra (null) and an empty string, and in either
        // case agednessListUrl is used.
        if (TextUtils.isEmpty(url)) {
            url = ServerRequest.agednessListUrl;
        }
        LogUtil.logError("InformationActivity", url);
        // 加载需要显示的网页
        webView.loadUrl(url);


        // 根据不同的分辨率 设置比例
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);

        // The display width in pixels picks the initial zoom percentage: a 1080-wide display gets
        // 160, an 800-wide one gets 140, and a width of exactly 720 gets 100 because both tests
        // are strict.
        int wid = wm.getDefaultDisplay().getWidth();

        if (wid > 960) {

            webView.setInitialScale(160);

        } else if (wid > 720) {

            webView.setInitialScale(140);

        } else {

            webView.setInitialScale(100);
        }
        // WebView加载web资源
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        // With no WebViewClient set, a link click can be handed to another app; this client keeps
        // every link loading in this web view.
        webView.setWebViewClient(new InformationWebViewClient(this));

        // The key listener handles back while the web view has focus, and onKeyUp below handles
        // back presses that reach the activity.
        webView.setOnKeyListener(new InformationKeyListener(this));

    }

    @Override
    protected void afterRestart() {

    }

    @Override
    protected void afterStart() {

    }

    @Override
    protected void afterResume() {

        // A missing or empty "from" extra keeps the information title, and any non-empty value
        // switches to the health-management title.
        if (TextUtils.isEmpty(getIntent().getStringExtra("from"))) {
            setTitle(R.string.information);
        } else
            setTitle("健康管理");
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
        switch (v.getId()) {

            case R.id.iv_back:
                finish();
                break;

            case R.id.iv_home:
                finishActivitiesExceptMain();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is consumed here: it goes one page back while the web view has history and finishes
        // the activity otherwise, and all other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (webView.canGoBack()) {
                webView.goBack();
            } else if (!webView.canGoBack()) {
                finish();
            } else
                return false;
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

}
