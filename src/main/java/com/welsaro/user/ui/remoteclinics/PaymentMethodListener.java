package com.welsaro.user.ui.remoteclinics;

import android.bluetooth.BluetoothDevice;

import com.welsaro.user.callback.ActionCallback;

/**
 * Only onSelect acts. Any string other than "Balance" or "Code" leaves payType as it was and loads
 * nothing.
 */
class PaymentMethodListener implements ActionCallback{
    final RemoteClinicOrderActivity activity;
    PaymentMethodListener(RemoteClinicOrderActivity activity) {
        this.activity=activity;
    }
    @Override
    public void onCancel() {

    }

    @Override
    public void onConfirm() {

    }

    @Override
    public void onSelect(String msg) {
        if ("Balance".equals(msg)) {
            activity.payType = "ACCOUNT_BALANCE";
            activity.loadBalance(activity.payType);
        } else if ("Code".equals(msg)) {
            activity.payType = "PRIVILEGE_CODE";
            activity.loadBalance(activity.payType);
        }
    }

    @Override
    public void onSelect(BluetoothDevice device) {

    }
}
