/*
 * Handles status messages for BGDetectionActivity on the thread whose Looper it was created with.
 * It switches on msg.what and, for what 0, on arg1. It drives the loading dialog, clears started
 * when the connection is lost or fails, stops the activity's timer when a named device is
 * reported, and shows a hint when no bound device was found.
 */
package com.welsaro.user.ui.detection.glucometer;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Message;

import com.welsaro.user.uitl.LogUtil;
import com.welsaro.user.view.DialogUtil;
import com.welsaro.user.view.ToastUtil;

class BGDetectionHandler extends Handler {
    final BGDetectionActivity activity;

    BGDetectionHandler(BGDetectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0: {
                switch (msg.arg1) {
                    case 2: {
                        DialogUtil.showLoadingDialog(activity, "正在初始化设备...", false);
                        break;
                    }
                    case 3: {
                        DialogUtil.dismissLoadingDialog();
                        break;
                    }
                }
                break;
            }
            case 2: {
                activity.started = false;
                ToastUtil.show(activity, "蓝牙连接丢失,无法完成检测,请重新开启设备重新连接!");
                // Reconnection is tried only when a device is stored in the static dev field. The
                // activity's handler is passed so later status comes back as messages.
                if (BGDetectionActivity.dev != null) {
                    BGDetectionActivity.mECGDevice.connectDevice(activity, activity.mHandler,
                            BGDetectionActivity.dev);
                }
                break;
            }
            case 5: {
                activity.started = false;
                ToastUtil
                        .show(activity, "蓝牙连接失败,请打开设备或重启设备或者设备蓝牙被占用!");
                DialogUtil.dismissLoadingDialog();
                break;
            }
            case 8: {
                BluetoothDevice device = (BluetoothDevice) msg.obj;
                // msg.obj must be a BluetoothDevice; a device without a name leaves the timer
                // running.
                if (device.getName() != null) {
                    activity.timer.cancel();
                }
                break;
            }
            case 11:
                LogUtil.logError("111111", "mMainHandler");
                break;
            case 15:
                // The download dialog is dismissed first so the hint is not left behind it.
                DialogUtil.dismissDownloadDialog();
                DialogUtil
.showHintDialog(
                        activity,
                        "提示",
                        "对不起没有搜索到您已绑定的设备,请开启绑定设备或重新搜索!");
                break;
        }
    }
}
