/*
 * Handles text responses for server requests. A successful body is parsed as JSON and its "code"
 * selects the outcome: 100000 goes to onJsonSuccess, 100004 and 100005 force the user out to the
 * login screen, and any other code goes to onRequestSuccess. Transport failures go straight to
 * onRequestError. In both paths onRequestFinish is called first, so a caller can end its loading
 * state before handling the result.
 */
package com.welsaro.user.net;

import android.content.Intent;

import com.welsaro.user.application.MyApplication;
import com.welsaro.user.callback.NetCallback;
import com.welsaro.user.chat.ChatManager;
import com.welsaro.user.service.ChatService;
import com.welsaro.user.ui.LoginActivity;
import com.welsaro.user.uitl.LogUtil;
import com.welsaro.user.view.ToastUtil;

import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

final class StringResponseHandler extends TextHttpResponseHandler {
	final Object tag;
	final NetCallback callback;
	final UrlType urlType;
	final String url;

	StringResponseHandler(NetCallback callback, UrlType urlType, Object tag,
			final String url) {

		this.callback = callback;
		this.urlType = urlType;
		this.tag = tag;
		this.url = url;

	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			String responseString) {
		LogUtil.logInfo("wsc", " onSuccess url = " + url + "\n,statusCode = "
				+ statusCode + ",headers = " + headers
				+ ",responseString = \n " + responseString);
		if (callback != null) {
			callback.onRequestFinish(urlType, tag);
		}
		try {

			JSONObject rootJson = new JSONObject(responseString);
			// A missing "code" reads as 0 and falls through to onRequestSuccess.
			int code = rootJson.optInt("code");
			String message = rootJson.optString("message");
			if (code == 100000) {
				if (callback != null) {
					callback.onJsonSuccess(urlType, message, rootJson, tag);
				}
			} else if (code == 100005 || code == 100004) {
				ToastUtil.show(MyApplication.appContext, "登录状态失效，请重新登录。");
				MyApplication.instance.clearLoginCache();
				ChatManager.getInstance().disconnect();
				Intent serviceIntent = new Intent(MyApplication.appContext,
						ChatService.class);
				MyApplication.appContext.stopService(serviceIntent);
				MyApplication.currentUser = null;
				MyApplication.instance.cancelNotifications();
				Intent intent = new Intent(MyApplication.appContext,
						LoginActivity.class);
				// The activity is started from the application context rather than from an
				// Activity, which requires FLAG_ACTIVITY_NEW_TASK.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("verification", "verification");
				MyApplication.appContext.startActivity(intent);
			} else if (callback != null) {
				callback.onRequestSuccess( urlType,code, message, tag);

			}

		} catch (Exception e) {
			e.printStackTrace();
			if (callback != null) {
				// Non-JSON bodies are reported as code 404 with a fixed server-error message
				// through the success path.
				callback.onRequestSuccess( urlType,404,
						"服务器内部错误,请联系客服！", tag);
			}
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			String responseString, Throwable throwable) {
		if (callback != null) {
			callback.onRequestFinish(urlType, tag);
			callback.onRequestError( urlType,statusCode, responseString,
					throwable, tag);
		}

		// Unlike onSuccess, the log line here is written after the callbacks have run.
		LogUtil.logError("wsc", "onFailure url = " + url + "\n,statusCode = "
				+ statusCode + ",headers = " + headers
				+ ",responseString = \n " + responseString + ",throwable = "
				+ throwable);

	}
}
