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

    /**
     * Confirming opens the service purchase screen; the device-related callbacks do nothing.
     */
    @Override
    public void onActionClick() {
        ActivityNavigator.navigateTo(this.activity, MyFuJiaServiceBuyActivity.class, null, false);
    }

    @Override
    public void onDeviceConnected(BluetoothDevice device) {
    }

    @Override
    public void onMessage(String message) {
    }

    @Override
    public void onNoDevice() {
    }
}
