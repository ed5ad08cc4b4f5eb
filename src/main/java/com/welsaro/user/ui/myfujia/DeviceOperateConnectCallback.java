/*
 * Callback for the yes/no dialog on the device operation screen. Confirming calls unbindDevice on
 * the activity, while cancel and both selection callbacks do nothing.
 */
package com.welsaro.user.ui.myfujia;

import android.bluetooth.BluetoothDevice;

import com.welsaro.user.callback.ActionCallback;

class DeviceOperateConnectCallback implements ActionCallback {
    final MyFuJiaDeviceOperateActivity activity;

    DeviceOperateConnectCallback(MyFuJiaDeviceOperateActivity myFuJiaDeviceOperateActivity) {
        this.activity = myFuJiaDeviceOperateActivity;
    }

    @Override
    public void onSelect(BluetoothDevice newDevice) {
    }

    @Override
    public void onConfirm() {
        // The unbind happens only on confirm, and onCancel leaves the binding as it was.
        this.activity.unbindDevice();
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onSelect(String serialNumber) {
    }
}
