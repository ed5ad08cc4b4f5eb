/*
 * Filters BLE scan results by advertised name and forwards each match to BleManager's handler as
 * message 8, with the device as obj. Every matching callback sends a message; no de-duplication is
 * done.
 */
package com.welsaro.user.uitl.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.welsaro.user.uitl.LogUtil;

class LeScanListener implements BluetoothAdapter.LeScanCallback {
    final BleManager scanner;

    LeScanListener(BleManager scanner) {
        this.scanner = scanner;
    }

    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        // Devices without a name are skipped. Names starting with "RA", "CADY" or "Berry", or
        // containing "MUMU" anywhere (for example "XMUMU1"), pass.
        if (device.getName() != null
                && (device.getName().startsWith("RA")
                || device.getName().contains("MUMU")
                || device.getName().startsWith("CADY") || device
                .getName().startsWith("Berry"))) {
            LogUtil.d(BleManager.TAG, "Get BT device   name:"+device.getName()+"  mac:"+device.getAddress());
            scanner.handler.obtainMessage(8, device)
                    .sendToTarget();
        }



    }
}
