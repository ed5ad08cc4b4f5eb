/*
 * Handles scan and connection messages for BGDressActivity, adding a scanned device to its devices
 * list only when the device's name appears in deviceNames. Each accepted name is listed once, even
 * if several devices or several list entries share it. The adapter is refreshed after each named
 * device that was not yet in the list. Messages 7 and 15 end a search round: an empty list shows
 * the no-device hint once, guarded by searching, and 15 with results stops the LE scan.
 */
package com.welsaro.user.ui.detection.glucometer;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Message;

import com.welsaro.user.view.DialogUtil;
import com.welsaro.user.view.ToastUtil;

class BGDressHandler extends Handler {
    final BGDressActivity activity;

    BGDressHandler(BGDressActivity activity) {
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
                // Connection loss clears selecting and retries the static device through the
                // shared bluetoothManager, passing this activity's handler.
                activity.selecting = false;
                ToastUtil.show(activity, "蓝牙连接丢失,无法完成检测,请重新开启设备重新连接!");
                if (BGDressActivity.device != null) {
                    BGDressActivity.bluetoothManager.connectDevice(activity,
                            activity.handler, BGDressActivity.device);
                }
                break;
            }
            case 5: {
                activity.selecting = false;
                ToastUtil
                        .show(activity, "蓝牙连接失败,请打开设备或重启设备或者设备蓝牙被占用!");
                if (activity.progressDialog != null)
                    activity.progressDialog.dismiss();
                break;
            }
            case 6:
                activity.devices.clear();
                activity.deviceAdapter.setDevices(activity.devices);
                break;
            case 7:
                if (activity.devices.size() <= 0) {
                    DialogUtil.dismissLoadingDialog();
                    if (!activity.searching) {
                        DialogUtil
                                .showHintDialog(activity, "搜索提示", "对不起没有搜索到您已绑定的设备,请开启绑定设备或重新搜索!");
                        activity.searching = true;
                    }
                } else {
                    DialogUtil.dismissLoadingDialog();
                }
                break;
            case 8:
                BluetoothDevice device = (BluetoothDevice) msg.obj;
                // The name check must come first because the matching below calls
                // getName().trim(). The first named device also stops the search timer.
                if (device.getName() != null) {
                    activity.timer.cancel();
                    if (!activity.devices.contains(device)) {
                        // only keep devices whose name is in the bound list
                        for (int i = 0; i < activity.deviceNames.size(); i++) {
                            String deviceName = activity.deviceNames.get(i)
                                    .trim();
                            // Example: deviceNames holds " G1" and a device named "G1 " arrives;
                            // both trim to G1, so it matches.
                            if (device.getName().trim()
                                    .equals(deviceName)) {
                                boolean equal = false;
                                // This scan of names stops a second device, or a repeated entry in
                                // deviceNames, from adding the same name twice. For instance, a
                                // second meter also named G1 with a different address passes the
                                // contains check above but is skipped here.
                                for (int j = 0; j < activity.devices.size(); j++) {
                                    if (device.getName().equals(
                                            activity.devices.get(j).getName()))
                                        equal = true;
                                }
                                if (equal == false)
                                    activity.devices.add(device);
                            }
                        }
                        // The adapter is refreshed even when no name matched, which leaves the
                        // list unchanged.
                        activity.deviceAdapter.setDevices(activity.devices);
                    }
                }
                break;
            case 15:
                if (activity.devices.size() <= 0) {
                    DialogUtil.dismissLoadingDialog();
                    // searching works as a shown-once guard for the hint and is set true right
                    // after the hint appears.
                    if (!activity.searching) {
                        DialogUtil
                                .showHintDialog(activity, "搜索提示", "对不起没有搜索到您已绑定的设备,请开启绑定设备或重新搜索!");
                        activity.searching = true;
                    }
                } else {
                    DialogUtil.dismissLoadingDialog();
                    BGDressActivity.bluetoothManager.scanLe(false);
                }
        }
    }
}
