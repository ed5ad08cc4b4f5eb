/*
 * Receives each LE advertisement during a scan, forwards the device to the scan callback and
 * records its name and address in the client's device map.
 */
package com.bratevel.health.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.util.Log;

final class LeScanListener implements BluetoothAdapter.LeScanCallback
{
    final BleClient client;

    LeScanListener(BleClient bleClient)
    {
        client = bleClient;
    }

    public final void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord)
    {
        Log.e("", "name:   " + device.getName());
        Log.e("", "address:" + device.getAddress());

        if (client.scanCallback != null){client.scanCallback.onBleScan(device);}
       
        final String str = device.getName();
        
        // Unnamed devices are forwarded but not recorded; a repeated name overwrites the earlier
        // address.
        if ((str != null) &&str.startsWith(""))
        {
        	client.foundDevices.put(device.getName(), device.getAddress());
        }
    }
}
