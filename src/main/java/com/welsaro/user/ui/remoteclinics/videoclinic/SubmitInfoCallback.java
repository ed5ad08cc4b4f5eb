/*
 * When the submit dialog is confirmed, shows a loading dialog with a please-wait message and then
 * calls the activity's findViews. DialogUtil.dismissLoadingDialog, which the upload callbacks call
 * in onRequestFinish, closes that loading dialog again.
 */
package com.welsaro.user.ui.remoteclinics.videoclinic;

import android.bluetooth.BluetoothDevice;

import com.welsaro.user.callback.ActionCallback;
import com.welsaro.user.view.DialogUtil;

/**
 * 提交资料回调
 */
class SubmitInfoCallback implements ActionCallback {
    final RemoteClinicVideoUploadInfoActivity activity;

    SubmitInfoCallback(RemoteClinicVideoUploadInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        DialogUtil.showLoadingDialog(activity, "正在提交资料,请稍等...", false);
        activity.findViews();
    }

    @Override
    public void onSelect(BluetoothDevice device) {
    }

    @Override
    public void onSelect(String msg) {

    }

    @Override
    public void onCancel() {
    }
}
