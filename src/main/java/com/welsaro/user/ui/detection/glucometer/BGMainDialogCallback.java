/*
 * Answers the bind prompt shown by BGMainActivity. Confirming opens the device-management screen
 * so a glucometer can be bound; cancelling explains by toast that detection cannot continue.
 */
package com.welsaro.user.ui.detection.glucometer;

import android.bluetooth.BluetoothDevice;

import com.welsaro.user.callback.ActionCallback;
import com.welsaro.user.ui.myfujia.MyFuJiaDeviceManageActivity;
import com.welsaro.user.view.ToastUtil;
import com.wscnydx.ActivityNavigator;

/**
 * Handles the bind prompt from BGMainActivity. Only onConfirm and onCancel do anything.
 */
class BGMainDialogCallback implements ActionCallback {
    final BGMainActivity activity;

    BGMainDialogCallback(BGMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        ActivityNavigator.startActivity(activity,
                MyFuJiaDeviceManageActivity.class, null,
                false);
    }

    @Override
    public void onSelect(BluetoothDevice device) {
    }

    @Override
    public void onSelect(String objectId) {
    }

    @Override
    public void onCancel() {
        ToastUtil.show(activity, "您没有绑定的血糖仪,无法进行下一步操作！");
    }
}
