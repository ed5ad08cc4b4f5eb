/*
 * Network callback owned by a DetectionUpdateBaseActivity. The server message from
 * onRequestSuccess or onRequestError is shown as a toast, and onRequestFinish dismisses the
 * loading dialog. Only onJsonSuccess triggers follow-up work: after a success toast, it calls
 * loadServerUserInfo on the activity so the page reloads the user's data.
 */
package com.welsaro.user.ui.detection;

import com.welsaro.user.callback.NetCallback;
import com.welsaro.user.net.UrlType;
import com.welsaro.user.view.DialogUtil;
import com.welsaro.user.view.ToastUtil;

import org.json.JSONObject;

/**
 * 接收网络回调的接口
 */
class UpdateUploadCallback implements NetCallback {
    final DetectionUpdateBaseActivity activity;

    UpdateUploadCallback(DetectionUpdateBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRequestSuccess(UrlType urlType, int i, String s, Object o) {
        ToastUtil.show(activity, s);
    }

    @Override
    public void onRequestError(UrlType urlType, int i, String s, Throwable throwable, Object o) {
        ToastUtil.show(activity, s);
    }

    @Override
    public void onRequestStart(UrlType urlType, Object o) {

    }

    @Override
    public void onJsonSuccess(UrlType urlType, String s, JSONObject jsonObject, Object o) {
        ToastUtil.show(activity, "上传成功");
        activity.loadServerUserInfo();
    }

    @Override
    public void onRequestFinish(UrlType urlType, Object o) {
        DialogUtil.dismissLoadingDialog();
    }
}
