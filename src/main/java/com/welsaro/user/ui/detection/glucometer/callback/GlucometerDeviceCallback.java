/*
 * Declares what a glucometer connection must offer: connect to a Bluetooth device with a Context,
 * pass readings to a GlucometerListener, disconnect, and close.
 */
package com.welsaro.user.ui.detection.glucometer.callback;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.welsaro.user.ui.detection.glucometer.bluetooth.GlucometerListener;

public interface GlucometerDeviceCallback<E extends GlucometerStatusCallback> {

  public void connect(final Context context, final BluetoothDevice device);
  
  public void disconnect();
  
  public void onData(GlucometerListener listener);

  public void close();
}
