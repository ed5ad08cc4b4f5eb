package com.welsaro.user.uitl.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welsaro.user.uitl.LogUtil;

/**
 * Classic discovery broadcasts for BleManager's handler: discovery start as message 6, each found
 * device with a name of the measuring devices as message 8 (the device as obj), discovery end as
 * message 7.
 */
class BluetoothReceiver extends BroadcastReceiver {
    final BleManager scanner;

    BluetoothReceiver(BleManager scanner) {
        this.scanner = scanner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
            scanner.handler.obtainMessage(6).sendToTarget();
        } else if (BluetoothDevice.ACTION_FOUND.equals(action)) {
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            String name = device == null ? null : device.getName();
            if (name != null && (name.startsWith("RA") || name.contains("MUMU")
                    || name.startsWith("CADY") || name.startsWith("Berry"))) {
                scanner.handler.obtainMessage(8, device).sendToTarget();
            }
        } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
            scanner.handler.obtainMessage(7).sendToTarget();
        } else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            LogUtil.logInfo(BleManager.TAG, "bond state " + intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, -1)
                    + " " + (device == null ? "" : device.getAddress()));
        }
    }
}
