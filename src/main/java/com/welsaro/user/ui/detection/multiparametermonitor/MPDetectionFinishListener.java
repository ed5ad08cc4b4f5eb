/*
 * ActionCallback whose confirm action calls uploadMultiParams on the detection activity; cancel
 * and both onSelect overloads do nothing.
 */
package com.welsaro.user.ui.detection.multiparametermonitor;

import android.bluetooth.BluetoothDevice;

import com.welsaro.user.callback.ActionCallback;

class MPDetectionFinishListener implements ActionCallback {
    /**
     * Detection activity that receives the upload call; it is set once in the constructor.
     */
    final MPDetectionActivity activity;

    MPDetectionFinishListener(MPDetectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        this.activity.uploadMultiParams();
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onSelect(BluetoothDevice device) {
    }

    @Override
    public void onSelect(String status) {
    }
}
