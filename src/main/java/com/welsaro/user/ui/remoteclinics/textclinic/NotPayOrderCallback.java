package com.welsaro.user.ui.remoteclinics.textclinic;

import android.bluetooth.BluetoothDevice;

import com.welsaro.user.callback.ActionCallback;

/**
 * Only onConfirm acts, and it asks the activity to cancel the order. The other callbacks do
 * nothing.
 */
class NotPayOrderCallback implements ActionCallback {
  final RemoteClinicTextNotPayOrderActivity activity;

  NotPayOrderCallback(RemoteClinicTextNotPayOrderActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onConfirm() {
    activity.requestCancelOrder();
  }

  @Override
  public void onCancel() {}

  @Override
  public void onSelect(String message) {}

  @Override
  public void onSelect(BluetoothDevice device) {}
}
