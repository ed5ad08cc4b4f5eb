package com.welsaro.user.ui.myfujia;

import com.welsaro.user.callback.NetCallback;
import com.welsaro.user.net.UrlType;
import com.welsaro.user.view.DialogUtil;
import com.welsaro.user.view.ToastUtil;

import org.json.JSONObject;

/**
 * Handles the upload result. Success shows a toast and calls onUploadSuccess; failure and error
 * only show the message.
 */
class SetDataUploadCallback implements NetCallback {
    final MyFuJiaSetDataActivity activity;

    SetDataUploadCallback(MyFuJiaSetDataActivity activity1) {
        this.activity = activity1;
    }

    @Override
    public void onStart(UrlType urlType, Object tag) {
    }

    @Override
    public void onSuccess(UrlType urlType, String url, JSONObject extra, Object tag) {
        ToastUtil.show(this.activity, "上传成功");
        this.activity.onUploadSuccess();
    }

    @Override
    public void onFailure(UrlType urlType, int code, String message, Object tag) {
        ToastUtil.show(this.activity, message);
    }

    @Override
    public void onError(UrlType urlType, int code, String message, Throwable throwable, Object tag) {
        ToastUtil.show(this.activity, message);
    }

    @Override
    public void onFinish(UrlType urlType, Object tag) {
        // The loading dialog is dismissed here, in onFinish, rather than in each outcome handler.
        DialogUtil.dismissLoading();
    }
}
