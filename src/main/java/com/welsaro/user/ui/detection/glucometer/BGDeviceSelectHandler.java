/*
 * Handles scan and connection messages for BGDeviceSelectActivity, keeping its devices list and
 * adapter in step with what the scan reports. Each named device reported with what 8 is added once
 * and stops the scan timer; what 6 empties the list. When a search round ends with what 7 or 15
 * and nothing was found, a hint dialog is shown once, guarded by the scanning flag. With what 15
 * and a non-empty list, the LE scan is stopped instead.
 */
package com.welsaro.user.ui.detection.glucometer;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Message;

import com.welsaro.user.view.DialogUtil;
import com.welsaro.user.view.ToastUtil;

class BGDeviceSelectHandler extends Handler {
    final BGDeviceSelectActivity activity;

    BGDeviceSelectHandler(BGDeviceSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0: {
                switch (msg.arg1) {
                    case 2: {
                        activity.progressDialog = ProgressDialog
                                .show(activity, null, "正在初始化设备...");
                        break;
                    }
                    case 3: {
                        if (activity.progressDialog != null)
                            activity.progressDialog.dismiss();
                        break;
                    }
                }
                break;
            }
            case 2: {
                activity.searching = false;
                ToastUtil.show(activity, "蓝牙连接丢失,无法完成检测,请重新开启设备重新连接!");
                if (BGDeviceSelectActivity.selectedDevice != null) {
                    // The reconnect uses the static selectedDevice and bleManager, and is skipped
                    // when no device was selected.
                    BGDeviceSelectActivity.bleManager.connectDevice(activity,
                            activity.handler,
                            BGDeviceSelectActivity.selectedDevice);
                }
                break;
            }
            case 5: {
                activity.searching = false;
                ToastUtil
                        .show(activity, "蓝牙连接失败,请打开设备或重启设备或者设备蓝牙被占用!");
                if (activity.progressDialog != null)
                    activity.progressDialog.dismiss();
                break;
            }
            case 6:
                activity.devices.clear();
                // The adapter is handed the same list object after each change here, so it shows
                // the current contents.
                activity.deviceAdapter.setDevices(activity.devices);
                break;
            case 7:
                if (activity.devices.size() <= 0) {
                    DialogUtil.dismissLoadingDialog();
                    // scanning acts as a shown-once guard: the hint appears only while it is
                    // false, and it is set true right after, so a second empty result shows
                    // nothing.
                    if (!activity.scanning) {
                        DialogUtil
                                .showHintDialog(activity, "搜索提示", "对不起没有搜索到您已绑定的设备,请开启绑定设备或重新搜索!");
                        activity.scanning = true;
                    }
                } else {
                    DialogUtil.dismissLoadingDialog();
                }
                break;
            case 8:
                BluetoothDevice device0 = (BluetoothDevice) msg.obj;
                if (device0.getName() != null) {
                    activity.scanTimer.cancel();
                    BluetoothDevice device = (BluetoothDevice) msg.obj;
                    // Duplicates are judged by BluetoothDevice.equals, which compares addresses,
                    // so the same device reported twice is listed once.
                    if (!activity.devices.contains(device)) {
                        for (int i = 0; i < activity.deviceNames.size(); i++) {
                        }
                        activity.devices.add(device);
                        activity.deviceAdapter.setDevices(activity.devices);
                    }
                }
                break;
            case 15:
                // The list is checked again because DeviceSearchTimeoutTask tested it on its timer
                // thread, and a device may have been added before this message is handled.
                if (activity.devices.size() <= 0) {
                    DialogUtil.dismissLoadingDialog();
                    if (!activity.scanning) {
                        DialogUtil
                                .showHintDialog(activity, "搜索提示", "对不起没有搜索到您已绑定的设备,请开启绑定设备或重新搜索!");
                        activity.scanning = true;
                    }
                } else {
                    DialogUtil.dismissLoadingDialog();
                    BGDeviceSelectActivity.bleManager.scanLe(false);
                }
        }
    }
}
