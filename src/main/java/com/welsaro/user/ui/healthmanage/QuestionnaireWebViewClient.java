package com.welsaro.user.ui.healthmanage;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the questionnaire's links inside the WebView. When the finished form leads to a page
 * whose address carries the new record's healthId, the screen takes that id and moves on to the
 * pay step (1002).
 */
class QuestionnaireWebViewClient extends WebViewClient {
    final HealthQuestionnaireUI ui;

    QuestionnaireWebViewClient(HealthQuestionnaireUI ui) {
        this.ui = ui;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (!takeHealthId(url)) {
            view.loadUrl(url);
        }
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        takeHealthId(url);
    }

    private boolean takeHealthId(String url) {
        Uri uri = url == null ? null : Uri.parse(url);
        String healthId = uri == null || !uri.isHierarchical() ? null : uri.getQueryParameter("healthId");
        if (TextUtils.isEmpty(healthId) || healthId.equals(ui.healthId)) {
            return !TextUtils.isEmpty(healthId);
        }
        ui.healthId = healthId;
        ui.setState(1002);
        return true;
    }
}
