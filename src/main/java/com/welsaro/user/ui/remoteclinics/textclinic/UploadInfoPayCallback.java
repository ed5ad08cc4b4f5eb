/*
 * Network callback for submitting the upload form, whose success leads to payment. On a JSON
 * success it reads the activity's payType: "payOther" opens the redemption-code screen and
 * "payMyself" opens RemoteClinicTextPayActivity, both with the activity's doctor, and any other
 * value opens nothing. Non-JSON results and errors show the message as a toast, and the finish
 * callback re-enables the submit button.
 */
package com.welsaro.user.ui.remoteclinics.textclinic;

import android.graphics.Color;
import android.os.Bundle;

import com.welsaro.user.R;
import com.welsaro.user.callback.NetCallback;
import com.welsaro.user.net.UrlType;
import com.welsaro.user.view.DialogUtil;
import com.welsaro.user.view.ToastUtil;
import com.wscnydx.ActivityNavigator;

import org.json.JSONObject;

class  UploadInfoPayCallback implements NetCallback {

  final RemoteClinicTextUploadInfoActivity activity;

  UploadInfoPayCallback(RemoteClinicTextUploadInfoActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onRequestSuccess(UrlType apiType, int resultCode, String message, Object param) {
    ToastUtil.show(activity, message);
  }

  @Override
  public void onRequestError(UrlType apiType, int errorType, String message, Throwable e,
      Object param) {
    ToastUtil.show(activity, message);
  }

  @Override
  public void onRequestStart(UrlType apiType, Object param) {}

  @Override
  public void onJsonSuccess(UrlType apiType, String serviceCode, JSONObject data, Object param) {
    // The doctor passed on is the one the activity already holds; the response data is not read.
    if ("payOther".equals(activity.payType)) {
      Bundle bundle = new Bundle();
        bundle.putParcelable("RcDoctorVo", activity.doctor);
        ActivityNavigator.startActivity(activity, RemotecClinicTextCodePayActivity.class, bundle, true);
    } else if ("payMyself".equals(activity.payType)) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("RcDoctorVo", activity.doctor);
        ActivityNavigator.startActivity(activity, RemoteClinicTextPayActivity.class, bundle, true);
    }
  }

  @Override
  public void onRequestFinish(UrlType apiType, Object param) {
    // Re-enabling the button here, not in each handler, lets the user submit again after an error
    // or an unmatched payType.
    activity.submitButton.setEnabled(true);
    activity.submitButton.setTextColor(Color.parseColor("#ffffff"));
    activity.submitButton.setBackgroundResource(R.drawable.btn_bottom_bule);
    DialogUtil.dismissLoadingDialog();
  }
}
