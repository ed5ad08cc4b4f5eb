package com.welsaro.user.callback;

import com.welsaro.user.net.UrlType;

import org.json.JSONObject;

/**
 * 网络请求回调. ServerRequest and its response handlers call these five methods: start before the
 * request is sent, finish before any result, then one of onJsonSuccess (code 100000),
 * onRequestSuccess (any other code, the server's message) or onRequestError (HTTP failure).
 */
public interface NetCallback {

    void onRequestStart(UrlType type, Object tag);

    void onRequestFinish(UrlType type, Object tag);

    void onJsonSuccess(UrlType type, String msg, JSONObject root, Object tag);

    void onRequestSuccess(UrlType type, int code, String msg, Object tag);

    void onRequestError(UrlType type, int statusCode, String responseString, Throwable throwable, Object tag);
}
