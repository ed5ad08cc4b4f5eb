/*
 * Cancels the unpaid order through the activity's cancelOrder when the dialog is confirmed.
 * Selecting a device or a message, or cancelling the dialog, does nothing and leaves the order as
 * it is.
 */
package com.welsaro.user.ui.remoteclinics.videoclinic;

import android.bluetooth.BluetoothDevice;

import com.welsaro.user.callback.ActionCallback;

class NotPayOrderCallback implements ActionCallback {
    final RemoteclinicVideoNotPayOrdeActivity activity;

    NotPayOrderCallback(RemoteclinicVideoNotPayOrdeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.cancelOrder();
    }

    @Override
    public void onSelect(BluetoothDevice device) {
    }

    @Override
    public void onSelect(String msg) {

    }

    @Override
    public void onCancel() {
    }
}
