/*
 * Handles the image upload result on the upload-info screen. On JSON success it opens the payment
 * screen with the activity's record id and reminder time. On error it toasts the message with an
 * image-upload-failed prefix, and in onRequestFinish it closes the loading dialog.
 */
package com.welsaro.user.ui.remoteclinics.videoclinic;

import android.os.Bundle;

import com.welsaro.user.callback.NetCallback;
import com.welsaro.user.net.UrlType;
import com.welsaro.user.view.DialogUtil;
import com.welsaro.user.view.ToastUtil;
import com.wscnydx.ActivityNavigator;

import org.json.JSONObject;

/**
 * 网络回调类 , 用于接收图片上传的回调
 * 上传成功后打开支付界面
 */
class UploadPayCallback implements NetCallback {
    final RemoteClinicVideoUploadInfoActivity activity;

    UploadPayCallback(RemoteClinicVideoUploadInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRequestSuccess(UrlType type, int code, String msg, Object param) {
        ToastUtil.show(activity, msg);
    }

    @Override
    public void onRequestError(UrlType type, int code, String msg, Throwable error, Object param) {
        ToastUtil.show(activity, "图片上传失败" + msg);
    }

    @Override
    public void onRequestStart(UrlType type, Object param) {
    }

    @Override
    public void onJsonSuccess(UrlType type, String content, JSONObject json,
                                Object param) {
        Bundle bundle = new Bundle();
        // These are the same key names that RecordItemClickListener puts on the intent that opens
        // the upload-info screen.
        bundle.putInt("voideRecordId", activity.recordId);
        bundle.putLong("reminderTime", activity.reminderTime);
        ActivityNavigator.startActivity(activity, RemoteClinicVideoPayActivity.class, bundle, false);
    }

    @Override
    public void onRequestFinish(UrlType type, Object param) {
        DialogUtil.dismissLoadingDialog();
    }
}
