/*
 * Forwards a confirmed dialog to the detection activity it holds, so that a temperature result is
 * stored before the user goes back to choose another measurement.
 */
package com.welsaro.user.ui.detection.multiparametermonitor;

import android.bluetooth.BluetoothDevice;

import com.welsaro.user.callback.ActionCallback;

/**
 * onConfirm saves the temperature result first, then calls showSelectPanel. The other callbacks do
 * nothing.
 */
class MPDetectionTempListener implements ActionCallback {
    /**
     * Detection activity that owns the temperature result and the selection panel; it is set once
     * in the constructor.
     */
    final MPDetectionActivity activity;

    MPDetectionTempListener(MPDetectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        this.activity.saveTempResult();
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
