/*
 * Answers the device-binding prompt on the ECG main screen: confirming opens device management,
 * and cancelling shows a toast saying the next step cannot go on without a bound recorder.
 */
package com.welsaro.user.ui.detection.ecg;

import android.bluetooth.BluetoothDevice;

import com.welsaro.user.callback.ActionCallback;
import com.welsaro.user.ui.myfujia.MyFuJiaDeviceManageActivity;
import com.welsaro.user.view.ToastUtil;
import com.wscnydx.ActivityNavigator;

class ECGMainBindCallback implements ActionCallback {
    final ECGMainActivity activity;

    ECGMainBindCallback(ECGMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        ActivityNavigator.startActivity(this.activity, MyFuJiaDeviceManageActivity.class, null, false);
    }

    @Override
    public void onSelect(BluetoothDevice device) {
    }

    @Override
    public void onSelect(String message) {
    }

    /**
     * Cancelling does not navigate; the user stays on the main screen with only the toast shown.
     */
    @Override
    public void onCancel() {
        ToastUtil.show(this.activity, "您没有绑定的心电记录仪,无法进行下一步操作！");
    }
}
