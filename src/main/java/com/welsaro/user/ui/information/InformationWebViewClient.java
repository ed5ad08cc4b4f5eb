/*
 * Keeps each link navigation inside the same web view by loading the URL itself and returning
 * true, so no other app receives it.
 */
package com.welsaro.user.ui.information;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class InformationWebViewClient extends WebViewClient {
    final InformationActivity activity;

    InformationWebViewClient(InformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
