/*
 * List item handler for the device picker: looks up the tapped row in the adapter, hands that
 * Bluetooth device to the callback, then closes the dialog it was built with.
 */
package com.welsaro.user.view;

import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.view.View;
import android.widget.AdapterView;

import com.welsaro.user.adapter.BluetoothDeviceAdapter;
import com.welsaro.user.callback.ActionCallback;

final class DeviceItemClickListener implements AdapterView.OnItemClickListener {
  final BluetoothDeviceAdapter adapter;
  final ActionCallback callback;
  final Dialog dialog;

  DeviceItemClickListener(BluetoothDeviceAdapter adapter, ActionCallback callback, Dialog dialog) {
    this.adapter = adapter;
    this.callback = callback;
    this.dialog = dialog;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // The cast assumes each adapter item is a BluetoothDevice.
    BluetoothDevice device = (BluetoothDevice) adapter.getItem(position);
    callback.onSelect(device);
    dialog.dismiss();
  }
}
