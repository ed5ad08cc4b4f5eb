/*
 * Reports the result of an info upload from the update screens. Server messages on request success
 * and on error are shown as toasts. A parsed JSON success shows a success toast and then reloads
 * the user's info through loadUserInfo. onRequestFinish dismisses the shared loading dialog.
 */
package com.welsaro.user.ui.remoteclinics.videoclinic;

import com.welsaro.user.callback.NetCallback;
import com.welsaro.user.net.UrlType;
import com.welsaro.user.view.DialogUtil;
import com.welsaro.user.view.ToastUtil;

import org.json.JSONObject;

/**
 * 网络回调类 , 用于接收上传的回调
 * 上传成功后重新加载信息
 */
class UploadInfoCallback implements NetCallback {
    final RemoteClinicVideoUpdateBaseActivity activity;

    UploadInfoCallback(RemoteClinicVideoUpdateBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRequestSuccess(UrlType type, int code, String msg, Object param) {
        ToastUtil.show(activity, msg);
    }

    @Override
    public void onRequestError(UrlType type, int code, String msg, Throwable error, Object param) {
        ToastUtil.show(activity, msg);
    }

    @Override
    public void onRequestStart(UrlType type, Object param) {
    }

    @Override
    public void onJsonSuccess(UrlType type, String content, JSONObject json,
                                Object param) {
        // The toast comes before the reload, so the user sees the confirmation while loadUserInfo
        // fetches the updated data.
        ToastUtil.show(activity, "上传成功");
        activity.loadUserInfo();
    }

    @Override
    public void onRequestFinish(UrlType type, Object param) {
        DialogUtil.dismissLoadingDialog();
    }
}
