package com.welsaro.user.ui.myfujia;

import com.welsaro.user.callback.NetCallback;
import com.welsaro.user.net.UrlType;
import com.welsaro.user.view.DialogUtil;
import com.welsaro.user.view.ToastUtil;

import org.json.JSONObject;

/**
 * Handles the upload result. Success shows a toast and calls requestUserInfo; failure and error
 * only show the message.
 */
class SetDataUploadCallback implements NetCallback {
    final MyFuJiaSetDataActivity activity;

    SetDataUploadCallback(MyFuJiaSetDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRequestStart(UrlType urlType, Object tag) {
    }

    @Override
    public void onJsonSuccess(UrlType urlType, String url, JSONObject extra, Object tag) {
        ToastUtil.show(this.activity, "上传成功");
        this.activity.requestUserInfo();
    }

    @Override
    public void onRequestSuccess(UrlType urlType, int code, String message, Object tag) {
        ToastUtil.show(this.activity, message);
    }

    @Override
    public void onRequestError(UrlType urlType, int code, String message, Throwable throwable, Object tag) {
        ToastUtil.show(this.activity, message);
    }

    @Override
    public void onRequestFinish(UrlType urlType, Object tag) {
        // The loading dialog is dismissed here, in onRequestFinish, rather than in each outcome handler.
        DialogUtil.dismissLoadingDialog();
    }
}
