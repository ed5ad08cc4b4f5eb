/*
 * Receives GATT events for BluetoothLeService and turns connection and service-discovery changes
 * into broadcasts through service.broadcastUpdate. On connect it records the state in
 * service.connectionState and starts discovery on service.bluetoothGatt; discovery completion is
 * broadcast only when it succeeds. The read, write, characteristic-change and descriptor-write
 * callbacks only log and pass no data on.
 */
package com.welsaro.user.service;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;
import android.util.Log;

class GattCallback extends
        BluetoothGattCallback {

    /**
     * The owning service, whose connectionState, bluetoothGatt and broadcastUpdate this callback
     * uses; it is fixed at construction.
     */
    final BluetoothLeService service;

    GattCallback(BluetoothLeService bluetoothLeService) {
        super();
        service = bluetoothLeService;
    }


    @Override
    public void onCharacteristicChanged(
            BluetoothGatt gatt,
            BluetoothGattCharacteristic characteristic) {
        // Only the characteristic UUID is logged; its value is neither read nor forwarded.
        Log.i(BluetoothLeService.logTag,
                "onCharacteristicChanged:" + characteristic.getUuid().toString()
                        + ":");

    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt,
                                     BluetoothGattCharacteristic characteristic, int status) {

        Log.i(BluetoothLeService.logTag, "onCharacteristicRead:" + status);
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt mBluetoothGatt,
                                      BluetoothGattCharacteristic characteristic, int status) {
        Log.i(BluetoothLeService.logTag, "enter  the onCharacteristicWrite:"
                + status);
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status,
                                        int newState) {
        // The status argument is not checked, so only newState decides; states other than
        // connected and disconnected, such as connecting, fall through with no effect.
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            service.connectionState = BluetoothProfile.STATE_CONNECTED;

            // The connected broadcast goes out before discovery starts, so receivers see it before
            // any services-discovered broadcast.
            service.broadcastUpdate("com.renai.icare.ACTION_GATT_CONNECTED");

            Log.i(BluetoothLeService.logTag, "Connected to GATT server.");

            // Discovery runs on the service's stored bluetoothGatt, not the gatt argument, and its
            // result arrives in onServicesDiscovered.
            service.bluetoothGatt.discoverServices();
            Log.i(BluetoothLeService.logTag, "Attempting to start service discovery");
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            service.connectionState = BluetoothProfile.STATE_DISCONNECTED;

            Log.i(BluetoothLeService.logTag, "Disconnected from GATT server.");

            service.broadcastUpdate("com.renai.icare.ACTION_GATT_DISCONNECTED");

        }
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt,
                                  BluetoothGattDescriptor descriptor, int status) {
        Log.i(BluetoothLeService.logTag, "enter  the onDescriptorWrite:" + status);
    }


    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        Log.i(BluetoothLeService.logTag, "onServicesDiscovered:" + status);
        // A failed discovery status is only logged above and produces no broadcast.
        if (status == BluetoothGatt.GATT_SUCCESS) {
            service.broadcastUpdate("com.renai.icare.ACTION_GATT_SERVICES_DISCOVERED");
        }
    }
}
