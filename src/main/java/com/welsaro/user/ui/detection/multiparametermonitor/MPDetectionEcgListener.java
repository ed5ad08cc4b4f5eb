/*
 * Forwards a confirmed dialog to the detection activity it holds, so that an ECG measurement is
 * stored before the user is sent back to choose another one.
 */
package com.welsaro.user.ui.detection.multiparametermonitor;

import android.bluetooth.BluetoothDevice;

import com.welsaro.user.callback.ActionCallback;

/**
 * onConfirm saves the ECG result first, then calls showSelectPanel. The other callbacks do nothing.
 */
class MPDetectionEcgListener implements ActionCallback {
    /**
     * Detection activity that owns the ECG result and the selection panel; it is set once in the
     * constructor.
     */
    final MPDetectionActivity activity;

    MPDetectionEcgListener(MPDetectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        this.activity.saveEcgResult();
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
