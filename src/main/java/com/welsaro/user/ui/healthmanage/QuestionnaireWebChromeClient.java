/*
 * Chrome client for the questionnaire web view. Its JavaScript alert and confirm hooks hand each
 * call to WebChromeClient's default handling and return that result, and neither method reads the
 * held ui reference.
 */
package com.welsaro.user.ui.healthmanage;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class QuestionnaireWebChromeClient extends WebChromeClient {
    final HealthQuestionnaireUI ui;

    QuestionnaireWebChromeClient(HealthQuestionnaireUI ui) {
        this.ui = ui;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return super.onJsAlert(view, url, message, result);
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        return super.onJsConfirm(view, url, message, result);
    }
}
