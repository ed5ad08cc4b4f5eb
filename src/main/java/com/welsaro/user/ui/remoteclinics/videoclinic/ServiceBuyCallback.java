/*
 * When the dialog it serves on the unpaid-order screen is confirmed, opens the service purchase
 * screen through ActivityNavigator with a null bundle, so no extras are sent. Selecting a device
 * or a message, and cancelling, do nothing.
 */
package com.welsaro.user.ui.remoteclinics.videoclinic;

import android.bluetooth.BluetoothDevice;

import com.welsaro.user.callback.ActionCallback;
import com.welsaro.user.ui.myfujia.MyFuJiaServiceBuyActivity;
import com.wscnydx.ActivityNavigator;

/**
 * 服务购买回调
 */
class ServiceBuyCallback implements ActionCallback {
    final RemoteclinicVideoNotPayOrdeActivity activity;

    ServiceBuyCallback(RemoteclinicVideoNotPayOrdeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        ActivityNavigator.startActivity(activity, MyFuJiaServiceBuyActivity.class, null, false);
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
