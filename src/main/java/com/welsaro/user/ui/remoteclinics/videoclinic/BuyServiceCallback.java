/*
 * Action callback for RemoteClinicVideoPayActivity: its confirm step opens
 * MyFuJiaServiceBuyActivity through ActivityNavigator, and its cancel step and both select steps
 * do nothing.
 */
package com.welsaro.user.ui.remoteclinics.videoclinic;

import android.bluetooth.BluetoothDevice;

import com.welsaro.user.callback.ActionCallback;
import com.welsaro.user.ui.myfujia.MyFuJiaServiceBuyActivity;
import com.wscnydx.ActivityNavigator;

class BuyServiceCallback implements ActionCallback
{
    final RemoteClinicVideoPayActivity activity;

    BuyServiceCallback(RemoteClinicVideoPayActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onConfirm()
    {
        // The null argument means the purchase screen receives no extras from the pay screen.
        ActivityNavigator.startActivity(activity, MyFuJiaServiceBuyActivity.class, null, false);
    }

    @Override
    public void onSelect(BluetoothDevice device)
    {
    }

    @Override
    public void onSelect(String message)
    {
    }

    @Override
    public void onCancel()
    {
    }
}
