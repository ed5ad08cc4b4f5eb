/*
 * Acts only on confirm, when it opens the service purchase screen with no Bundle. Cancel and both
 * onSelect variants do nothing.
 */
package com.welsaro.user.ui.remoteclinics;

import android.bluetooth.BluetoothDevice;

import com.welsaro.user.callback.ActionCallback;
import com.welsaro.user.ui.myfujia.MyFuJiaServiceBuyActivity;
import com.wscnydx.ActivityNavigator;

class ServiceBuyListener implements ActionCallback{
    final RemoteClinicOrderActivity activity;
    ServiceBuyListener(RemoteClinicOrderActivity activity) {
        this.activity=activity;
    }
    @Override
    public void onCancel() {

    }

    @Override
    public void onConfirm() {
        ActivityNavigator.startActivity(activity, MyFuJiaServiceBuyActivity.class, null, false);
    }

    @Override
    public void onSelect(String msg) {

    }

    @Override
    public void onSelect(BluetoothDevice device) {

    }
}
