/*
 * Answers the no-device prompt on the ECG main screen exactly as the bind callback does: confirm
 * opens device management, and cancel shows a toast that no recorder is bound.
 */
package com.welsaro.user.ui.detection.ecg;

import android.bluetooth.BluetoothDevice;

import com.welsaro.user.callback.ActionCallback;
import com.welsaro.user.ui.myfujia.MyFuJiaDeviceManageActivity;
import com.welsaro.user.view.ToastUtil;
import com.wscnydx.ActivityNavigator;

class ECGMainNoDeviceCallback implements ActionCallback {
    final ECGMainActivity activity;

    ECGMainNoDeviceCallback(ECGMainActivity activity) {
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

    @Override
    public void onCancel() {
        // Neither selection callback acts, so only confirm and cancel change anything the user
        // sees.
        ToastUtil.show(this.activity, "您没有绑定的心电记录仪,无法进行下一步操作！");
    }
}
