/*
 * Dialog callback for the recharge prompt: the device, input and cancel callbacks do nothing, and
 * only confirming opens the service purchase screen.
 */
package com.welsaro.user.adapter.ecg;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;

import com.welsaro.user.callback.ActionCallback;
import com.welsaro.user.ui.myfujia.MyFuJiaServiceBuyActivity;
import com.wscnydx.ActivityNavigator;

class EcgRechargeDialogCallback implements ActionCallback {
    final EcgRecordChargeClickListener listener;

    EcgRechargeDialogCallback(EcgRecordChargeClickListener listener) {
        super();
        this.listener = listener;
    }
    @Override
    public void onSelect(BluetoothDevice device) {
    }
    @Override
    public void onSelect(String input) {
    }
    @Override
    public void onCancel() {
    }
    @Override
    public void onConfirm() {
        // The context is reached through the listener's adapter and cast to Activity, so that
        // adapter must hold an Activity; no extras are passed.
        ActivityNavigator.startActivity((Activity) listener.adapter.context, MyFuJiaServiceBuyActivity.class, null, false);
    }
}
