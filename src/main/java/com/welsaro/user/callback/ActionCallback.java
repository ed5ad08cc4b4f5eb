package com.welsaro.user.callback;

import android.bluetooth.BluetoothDevice;

/**
 * 对话框操作回调. DialogUtil's dialogs call onConfirm for the sure button, onCancel for the cancel
 * button, onSelect(String) for a chosen option ("Balance", "Code", "photo", "pictuer") and
 * onSelect(BluetoothDevice) for a device picked from the list.
 */
public interface ActionCallback {

    void onConfirm();

    void onCancel();

    void onSelect(String action);

    void onSelect(BluetoothDevice device);
}
