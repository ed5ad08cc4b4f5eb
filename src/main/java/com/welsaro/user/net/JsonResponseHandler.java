/*
 * Handles responses to the JSON-body POSTs sent by ServerRequest.postJson, with the same routing
 * as the form handler. Each success is logged and calls onRequestFinish, and then the parsed
 * "code" chooses the next step. Code 100000 goes to onJsonSuccess with the whole object; 100004
 * and 100005 force a logout to LoginActivity; any other code goes to onRequestSuccess. Unparseable
 * bodies are reported as code 404, and failures are delegated to ServerRequest.handleFailure.
 */
package com.welsaro.user.net;

import com.welsaro.user.application.MyApplication;
import com.welsaro.user.base.BaseActivity;
import com.welsaro.user.callback.NetCallback;
import com.welsaro.user.ui.LoginActivity;
import com.welsaro.user.uitl.LogUtil;
import com.wscnydx.ActivityNavigator;
import com.welsaro.user.view.ToastUtil;

import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

final class JsonResponseHandler extends TextHttpResponseHandler {
    /**
     * type and tag let one NetCallback tell its requests apart; url is the token-masked copy built
     * by postJson and only reaches the logs.
     */
    final UrlType type;
    final NetCallback callback;
    final Object tag;
    final String url;

    JsonResponseHandler(UrlType type, NetCallback callback, Object tag, String url) {
        this.type = type;
        this.callback = callback;
        this.tag = tag;
        this.url = url;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        LogUtil.logInfo("ServerRequest",
                " onSuccess url = " + url
                        + "\n,statusCode = " + statusCode + ",headers = "
                        + headers + ",responseString = \n " + responseString);
        // Finish is signalled before parsing, so a caller hiding a progress view gets that call
        // even when the result branch below throws.
        if (callback != null) {
            callback.onRequestFinish(type, tag);
        }
        try {
            JSONObject json = new JSONObject(responseString);
            int retcode = json.optInt("code");
            String msg = json.optString("message");
            // Only these three codes get special handling; every other value, including 0 from a
            // missing "code", is passed to onRequestSuccess with the server's message.
            if (retcode == 100000) {
                if (callback != null) {
                    callback.onJsonSuccess(type, msg, json, tag);
                }
            } else if (retcode == 100005 || retcode == 100004) {
                ToastUtil.show(MyApplication.appContext, "登陆状态失效，请重新登陆。");
                // The forced-logout branch makes no result call on the callback, so after this
                // branch the caller only ever sees onRequestFinish.
                BaseActivity.exitApp();
                ActivityNavigator.startActivity(MyApplication.appContext,
                        LoginActivity.class, null);
            } else {
                if (callback != null) {
                    callback.onRequestSuccess(type, retcode, msg, tag);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onRequestSuccess(type, 404, "服务器内部错误", tag);
            }
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
                          String responseString, Throwable throwable) {
        ServerRequest.handleFailure(type, callback, tag, url, statusCode, headers, responseString, throwable);
    }

}
