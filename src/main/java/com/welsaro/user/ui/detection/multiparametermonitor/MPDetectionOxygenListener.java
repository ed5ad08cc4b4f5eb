/*
 * ActionCallback that, on confirm, stores the result through the detection activity and then
 * brings back the selection panel; it holds only the activity reference.
 */
package com.welsaro.user.ui.detection.multiparametermonitor;

import android.bluetooth.BluetoothDevice;

import com.welsaro.user.callback.ActionCallback;

/**
 * onConfirm calls saveBpResult and then showSelectPanel, in that order. The other callbacks do nothing.
 */
class MPDetectionOxygenListener implements ActionCallback {
    /**
     * Detection activity that owns the result being saved and the selection panel; it is set once
     * in the constructor.
     */
    final MPDetectionActivity activity;

    MPDetectionOxygenListener(MPDetectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        this.activity.saveBpResult();
        this.activity.showSelectPanel();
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
