package com.welsaro.user.ui.remoteclinics.textclinic;

import android.bluetooth.BluetoothDevice;

import com.welsaro.user.callback.ActionCallback;

/**
 * Only onCancelled acts, and it asks the activity to cancel the order. The other callbacks do
 * nothing.
 */
class NotPayOrderCallback implements ActionCallback {
  final RemoteClinicTextNotPayOrderActivity activity;

  NotPayOrderCallback(RemoteClinicTextNotPayOrderActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onCancelled() {
    activity.requestCancelOrder();
  }

  @Override
  public void onFinish() {}

  @Override
  public void onMessage(String message) {}

  @Override
  public void onDeviceFound(BluetoothDevice device) {}
}
