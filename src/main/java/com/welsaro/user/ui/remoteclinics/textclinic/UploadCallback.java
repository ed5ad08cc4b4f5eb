/*
 * Network callback for the base-info upload. A JSON success shows a toast and calls
 * requestUserInfo on the activity, other results and errors show the server's message, and the
 * finish callback dismisses the loading dialog.
 */
package com.welsaro.user.ui.remoteclinics.textclinic;

import com.welsaro.user.callback.NetCallback;
import com.welsaro.user.net.UrlType;
import com.welsaro.user.view.DialogUtil;
import com.welsaro.user.view.ToastUtil;

import org.json.JSONObject;

class UploadCallback implements NetCallback {
  final RemoteClinicTextUpdateBaseActivity activity;

  UploadCallback(RemoteClinicTextUpdateBaseActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onRequestSuccess(UrlType apiType, int resultCode, String message, Object param) {
    ToastUtil.show(activity, message);
  }

  @Override
  public void onRequestError(UrlType apiType, int errorType, String message, Throwable e, Object param) {
    ToastUtil.show(activity, message);
  }

  @Override
  public void onRequestStart(UrlType apiType, Object param) {}

  @Override
  public void onJsonSuccess(UrlType apiType, String serviceCode, JSONObject data, Object param) {
      ToastUtil.show(activity, "上传成功");
		// Fetches the user info again once the upload has succeeded.
		activity.requestUserInfo();
  }

  @Override
  public void onRequestFinish(UrlType apiType, Object param) {
    // The loading dialog is dismissed here rather than in each result handler.
    DialogUtil.dismissLoadingDialog();
  }
}
