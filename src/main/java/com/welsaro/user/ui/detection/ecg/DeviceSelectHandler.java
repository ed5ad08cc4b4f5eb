/*
 * Reacts on the main thread to scan and connection messages for the device-select activity,
 * choosing the action by msg.what and reading and writing the activity's shared fields
 * (foundDevices, searchDialog, timedOut, searching). Found devices arrive as what 8 and are
 * filtered against the bound names in deviceNames before being shown through deviceAdapter. Both
 * what 7 and what 15, which DeviceSearchTask posts, end the search: they dismiss the loading
 * dialog and, when nothing was found, show the "not found" hint only once because timedOut is then
 * set. Connection loss (what 2) retries connectDevice on the static selectedDevice.
 */
package com.welsaro.user.ui.detection.ecg;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Message;

import com.welsaro.user.view.DialogUtil;
import com.welsaro.user.view.ToastUtil;

class DeviceSelectHandler extends Handler {
    final ECGDeviceSelectActivity activity;

    DeviceSelectHandler(ECGDeviceSelectActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        // A finished screen (device picked, back, home) takes no more scan messages.
        if (this.activity.isFinishing()) {
            return;
        }
        switch (msg.what) {
            case 0:
                // For what 0 the arg1 value picks the progress dialog step: 2 opens it and stores
                // it in searchDialog, and 3 closes it if one was opened.
                switch (msg.arg1) {
                    case 2:
                        this.activity.searchDialog = ProgressDialog.show(this.activity, null, "正在初始化设备...");
                        return;
                    case 3:
                        if (this.activity.searchDialog != null) {
                            this.activity.searchDialog.dismiss();
                            return;
                        }
                        return;
                    default:
                        return;
                }
            case 2:
                this.activity.searching = false;
                ToastUtil.show(this.activity, "蓝牙连接丢失,无法完成检测,请重新开启设备重新连接!");
                if (ECGDeviceSelectActivity.selectedDevice != null) {
                    // The retry reuses the activity's timeoutHandler, so its later results come
                    // back as messages again.
                    this.activity.bluetoothHelper.connectDevice(this.activity, this.activity.timeoutHandler, ECGDeviceSelectActivity.selectedDevice);
                    return;
                }
                return;
            case 5:
                this.activity.searching = false;
                ToastUtil.show(this.activity, "蓝牙连接失败,请打开设备或重启设备或者设备蓝牙被占用!");
                if (this.activity.searchDialog != null) {
                    this.activity.searchDialog.dismiss();
                    return;
                }
                return;
            case 6:
                // The adapter is handed the same list object, now cleared, so the shown list
                // empties too.
                this.activity.foundDevices.clear();
                this.activity.deviceAdapter.setDevices(this.activity.foundDevices);
                return;
            case 7:
                if (this.activity.foundDevices.size() > 0) {
                    DialogUtil.dismissLoadingDialog();
                    return;
                }
                DialogUtil.dismissLoadingDialog();
                // timedOut keeps the hint to one dialog even when both what 7 and what 15 arrive
                // with an empty list.
                if (!this.activity.timedOut) {
                    DialogUtil.showHintDialog(this.activity, "搜索提示", "对不起没有搜索到您已绑定的设备,请开启绑定设备或重新搜索!");
                    this.activity.timedOut = true;
                    return;
                }
                return;
            case 8:
                // Devices that advertise no name are ignored, and they neither stop the timer nor
                // change the list.
                if (((BluetoothDevice) msg.obj).getName() != null) {
                    // The first named device of any kind cancels scanTimer, so DeviceSearchTask
                    // will not later report an empty list even if this device matches no bound
                    // name.
                    this.activity.scanTimer.cancel();
                    BluetoothDevice bluetoothDevice = (BluetoothDevice) msg.obj;
                    for (int i = 0; i < this.activity.deviceNames.size(); i++) {
                        String deviceName = this.activity.deviceNames.get(i).trim();
                        // Both sides are trimmed before the match. With a deviceNames entry "
                        // ECG-1 ", a device named "ECG-1" matches and is added, and a second
                        // report under the same name is skipped by the loop below.
                        if (bluetoothDevice.getName().trim().equals(deviceName)) {
                            // Add the device only if no device with the same name is listed yet
                            int size = 0;
                            boolean found;
                            while (true) {
                                if (size >= this.activity.foundDevices.size()) {
                                    found = false;
                                    break;
                                } else if (!bluetoothDevice.getName().equals(this.activity.foundDevices.get(size).getName())) {
                                    size++;
                                } else {
                                    found = true;
                                    break;
                                }
                            }
                            if (!found) {
                                this.activity.foundDevices.add(bluetoothDevice);
                            }
                        }
                    }
                    this.activity.deviceAdapter.setDevices(this.activity.foundDevices);
                    return;
                }
                return;
            case 15:
                if (this.activity.foundDevices.size() > 0) {
                    DialogUtil.dismissLoadingDialog();
                    // With at least one device listed, the LE scan is stopped here; the empty case
                    // leaves scanLe untouched.
                    this.activity.bluetoothHelper.scanLe(false);
                    return;
                }
                DialogUtil.dismissLoadingDialog();
                if (!this.activity.timedOut) {
                    DialogUtil.showHintDialog(this.activity, "搜索提示", "对不起没有搜索到您已绑定的设备,请开启绑定设备或重新搜索!");
                    this.activity.timedOut = true;
                    return;
                }
                return;
            default:
                return;
        }
    }
}
