/*
 * Reacts to a confirm/cancel prompt on the completed-detection screen: confirming opens the
 * service purchase screen, while cancelling and both selection callbacks do nothing.
 */
package com.welsaro.user.ui.detection.ecg;

import android.bluetooth.BluetoothDevice;

import com.welsaro.user.callback.ActionCallback;
import com.welsaro.user.ui.myfujia.MyFuJiaServiceBuyActivity;
import com.wscnydx.ActivityNavigator;

class ECGCompleteServiceBuyCallback implements ActionCallback {
    final ECGDetectionCompleteActivity activity;

    ECGCompleteServiceBuyCallback(ECGDetectionCompleteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        // No extras are passed, so the purchase screen starts without any detection context.
        ActivityNavigator.startActivity(this.activity, MyFuJiaServiceBuyActivity.class, null, false);
    }

    @Override
    public void onSelect(BluetoothDevice device) {
    }

    @Override
    public void onSelect(String message) {
    }

    @Override
    public void onCancel() {
    }
}
