/*
 * Drives Bluetooth scanning and connection for the device operation screen by message code. Code 8
 * collects each named device that is found, and code 15, posted by DeviceOperateScanTimerTask when
 * nothing has been found, either rescans or gives up. Code 7 filters the found devices by the
 * bound device's classify id and offers them in a selection dialog. Code 2 connects to the static
 * connectedDevice, and code 5 reports a failed connection. The handler shares foundDevices,
 * pendingMessages, scanning and scanCount with the activity, along with the static
 * bluetoothHelper.
 */
package com.welsaro.user.ui.myfujia;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.welsaro.user.R;
import com.welsaro.user.view.DialogUtil;
import com.welsaro.user.view.ToastUtil;

import java.util.ArrayList;

class DeviceOperateHandler extends Handler{
    final MyFuJiaDeviceOperateActivity activity;

    DeviceOperateHandler(MyFuJiaDeviceOperateActivity myFuJiaDeviceOperateActivity) {
        this.activity = myFuJiaDeviceOperateActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                this.activity.scanning = false;
                // A connection starts only when a static connectedDevice is set; otherwise this
                // message just ends the scanning state.
                if (MyFuJiaDeviceOperateActivity.connectedDevice != null) {
                    MyFuJiaDeviceOperateActivity.bluetoothHelper.connectDevice(this.activity, this.activity.handler, MyFuJiaDeviceOperateActivity.connectedDevice);
                    return;
                }
                return;
            case 5:
                this.activity.scanning = false;
                ToastUtil.show(this.activity, "蓝牙连接失败,请打开设备或重启设备或者设备蓝牙被占用!");
                // After a failure, the animation view is reset to the ecg_demonstration resource.
                this.activity.dressGif.setMovieResource(R.drawable.ecg_demonstration);
                return;
            case 7:
                // With no devices found, the hint dialog appears only once scanCount is above 2,
                // which is after the retries in code 15 are used up; earlier runs show nothing.
                if (this.activity.foundDevices.size() <= 0) {
                    if (this.activity.scanCount > 2) {
                        DialogUtil.showHintDialog(this.activity, "搜索提示", "对不起没有搜索到您的设备,请重新开启设备或重试!");
                    }
                } else {
                    ArrayList<BluetoothDevice> deviceList = new ArrayList<>();
                    for (int i = 0; i < this.activity.foundDevices.size(); i++) {
                        BluetoothDevice device = (BluetoothDevice) this.activity.foundDevices.get(i);
                        // Classify id 1 keeps devices whose name contains "RA", and id 2 keeps
                        // names containing "MUMU". Any other id keeps none, so the list ends up
                        // empty and the hint dialog is shown.
                        if (this.activity.device.getClassifyId() == 1) {
                            if (device.getName().contains("RA")) {
                                deviceList.add(device);
                            }
                        } else if (this.activity.device.getClassifyId() == 2 && device.getName().contains("MUMU")) {
                            deviceList.add(device);
                        }
                    }
                    if (deviceList.size() <= 0) {
                        DialogUtil.showHintDialog(this.activity, "搜索提示", "对不起没有搜索到您的设备,请重新开启设备或重试!");
                    } else {
                        // pendingMessages holds the device names, each added in code 8 together
                        // with its device in foundDevices.
                        DialogUtil.showDeviceListDialog(this.activity, "选择绑定设备", deviceList, this.activity.pendingMessages, this.activity);
                        this.activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                    }
                    // The animation view is hidden only in this branch, where devices were found;
                    // when none were found it is left as it was.
                    this.activity.dressGif.clearAnimation();
                    this.activity.dressGif.setVisibility(View.GONE);
                }
                return;
            case 8:
                // A device with no name is skipped entirely and does not cancel the scan timeout.
                if (((BluetoothDevice) msg.obj).getName() != null) {
                    this.activity.cancelTimeout();
                    BluetoothDevice device = (BluetoothDevice) msg.obj;
                    // The contains check stops a device that is reported repeatedly from being
                    // listed twice, and its name is added only together with it.
                    if (!this.activity.foundDevices.contains(device)) {
                        this.activity.foundDevices.add(device);
                        this.activity.pendingMessages.add(device.getName());
                    }
                    return;
                }
                return;
            case 15:
                if (this.activity.foundDevices.size() <= 0) {
                    // If scanCount starts at 0, the runs at 0, 1 and 2 each raise the count,
                    // restart the timeout and scan again, and the run at 3 shows the hint dialog.
                    if (this.activity.scanCount <= 2) {
                        this.activity.scanCount++;
                        this.activity.startTimeout();
                        MyFuJiaDeviceOperateActivity.bluetoothHelper.startScan();
                        return;
                    }
                    DialogUtil.showHintDialog(this.activity, "搜索提示", "对不起没有搜索到您的设备,请重新开启设备或重试!");
                    return;
                }
                // If devices were found by the time this message arrives, scanning is stopped with
                // scanLe(false).
                MyFuJiaDeviceOperateActivity.bluetoothHelper.scanLe(false);
                return;
            default:
        }
    }
}
