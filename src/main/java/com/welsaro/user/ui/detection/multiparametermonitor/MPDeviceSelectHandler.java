/*
 * Drives the device selection screen from Bluetooth scan and connection messages, keyed by
 * msg.what. Scan results (8) are collected without duplicates into foundDevices and pushed to the
 * adapter, while 6 clears the list. Codes 7 and 15 end a search and show a not-found hint once
 * when the list is empty; 15 also stops the LE scan when devices were found. A lost connection (2)
 * reconnects to the static selectedDevice, while a failure (5) is only reported.
 */
package com.welsaro.user.ui.detection.multiparametermonitor;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Message;

import com.welsaro.user.view.DialogUtil;
import com.welsaro.user.view.ToastUtil;

class MPDeviceSelectHandler extends Handler {
    final MPDeviceSelectActivity activity;

    MPDeviceSelectHandler(MPDeviceSelectActivity mPDeviceSelectActivity) {
        this.activity = mPDeviceSelectActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                switch (msg.arg1) {
                    case 2:
                        // The dialog is kept in progressDialog so that arg1 3 and code 5 can
                        // dismiss it later.
                        this.activity.progressDialog = ProgressDialog.show(this.activity, null, "正在初始化设备...");
                        return;
                    case 3:
                        if (this.activity.progressDialog != null) {
                            this.activity.progressDialog.dismiss();
                            return;
                        }
                        return;
                    default:
                        return;
                }
            case 2:
                this.activity.scanning = false;
                ToastUtil.show(this.activity, "蓝牙连接丢失,无法完成检测,请重新开启设备重新连接!");
                // The stored device is reconnected with this same handler, so later connection
                // events come back here.
                if (MPDeviceSelectActivity.selectedDevice != null) {
                    MPDeviceSelectActivity.bluetoothManager.connectDevice(this.activity, this.activity.handler, MPDeviceSelectActivity.selectedDevice);
                    return;
                }
                return;
            case 5:
                this.activity.scanning = false;
                ToastUtil.show(this.activity, "蓝牙连接失败,请打开设备或重启设备或者设备蓝牙被占用!");
                if (this.activity.progressDialog != null) {
                    this.activity.progressDialog.dismiss();
                    return;
                }
                return;
            case 6:
                // Passing the emptied list to the adapter clears what it shows.
                this.activity.foundDevices.clear();
                this.activity.deviceAdapter.setDevices(this.activity.foundDevices);
                return;
            case 7:
                if (this.activity.foundDevices.size() <= 0) {
                    DialogUtil.dismissLoadingDialog();
                    // searching acts as a shown-once guard: the first empty result shows the hint
                    // and sets it, and later ones only close the dialog.
                    if (!this.activity.searching) {
                        DialogUtil.showHintDialog(this.activity, "搜索提示", "对不起没有搜索到您已绑定的设备,请开启绑定设备或重新搜索!");
                        this.activity.searching = true;
                        return;
                    }
                    return;
                }
                DialogUtil.dismissLoadingDialog();
                return;
            case 8:
                // Devices that report no name are skipped.
                if (((BluetoothDevice) msg.obj).getName() != null) {
                    // The first named device cancels scanTimer so that MPDeviceSelectScanTask
                    // posts no not-found message; scanTimer must be non-null when this runs.
                    this.activity.scanTimer.cancel();
                    BluetoothDevice foundDevice = (BluetoothDevice) msg.obj;
                    // contains relies on BluetoothDevice equality, so a device reported twice is
                    // listed only once.
                    if (!this.activity.foundDevices.contains(foundDevice)) {
                        for (int i = 0; i < this.activity.deviceNames.size(); i++) {
                        }
                        this.activity.foundDevices.add(foundDevice);
                        this.activity.deviceAdapter.setDevices(this.activity.foundDevices);
                        return;
                    }
                    return;
                }
                return;
            case 15:
                if (this.activity.foundDevices.size() <= 0) {
                    DialogUtil.dismissLoadingDialog();
                    if (!this.activity.searching) {
                        DialogUtil.showHintDialog(this.activity, "搜索提示", "对不起没有搜索到您已绑定的设备,请开启绑定设备或重新搜索!");
                        this.activity.searching = true;
                        return;
                    }
                    return;
                }
                DialogUtil.dismissLoadingDialog();
                // Once devices are listed, the LE scan is stopped.
                MPDeviceSelectActivity.bluetoothManager.scanLe(false);
                return;
            default:
                return;
        }
    }
}
