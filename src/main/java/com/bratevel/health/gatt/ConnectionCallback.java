/*
 * Receives GATT events for one GattConnection and turns them into state codes and parsed replies.
 * A connect starts service discovery and reports STATE_CONNECTED, and discovery then reports GATT
 * success or failure. Every completed write triggers a read of the read characteristic, and each
 * read value goes to the connection's ResponseParser. Device replies therefore arrive through this
 * write-then-read cycle; notifications are not parsed.
 */
package com.bratevel.health.gatt;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;
import android.util.Log;

import com.bratevel.health.ble.ProxyBleManager;

/**
 * 连接回调实现类
 */
final class ConnectionCallback extends BluetoothGattCallback
{
    /** 连接实例 */
    final GattConnection owner;

    /**
     * 构造函数
     * @param gattConnection  连接实例
     */
    ConnectionCallback(GattConnection gattConnection)
    {
        owner = gattConnection;
    }

    @Override
    public final void onConnectionStateChange(BluetoothGatt gatt, int status, int newState)
    {
        // 已连接
        if (newState == BluetoothProfile.STATE_CONNECTED)
        {
            // Only newState decides the branch; the status argument is not checked.
            owner.connectionState = GattConnection.STATE_CONNECTED;
            Log.i(GattConnection.TAG, "Connected to GATT server.");
            // The discoverServices call sits inside the log statement, so removing this line would
            // stop service discovery.
            Log.i(GattConnection.TAG, ("Attempting to start service discovery:" + owner.gatt.discoverServices()));

            // 发送连接状态改变信息
            owner.notifyConnectionState(ProxyBleManager.STATE_CONNECTED);

            // 解析特性
            owner.resolveCharacteristics();
        }
        // 已断开
        else if (newState == BluetoothProfile.STATE_DISCONNECTED)
        {
            // 发送连接状态改变信息
            owner.notifyConnectionState(ProxyBleManager.STATE_DISCONNECTED);
        }
    }

    public final void onServicesDiscovered(BluetoothGatt gatt, int status)
    {
        // Statuses other than success and GATT_FAILURE report nothing.
        if (status == BluetoothGatt.GATT_SUCCESS)
        {
            // 发送连接状态改变信息
            owner.notifyConnectionState(ProxyBleManager.STATE_GATT_SUCCESS);
        }
        else if (status == BluetoothGatt.GATT_FAILURE)
        {
            // 发送连接状态改变信息
            owner.notifyConnectionState(ProxyBleManager.STATE_CONNECT_FAILED);

            Log.w(GattConnection.TAG, "onServicesDiscovered received: " + status);
        }
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt bluetoothGatt, BluetoothGattCharacteristic bluetoothGattCharacteristic)
    {
        // Notifications are only logged, and nothing is parsed from them.
        Log.e("", "onCharacteristicChange:::0-->");
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt bluetoothGatt, BluetoothGattCharacteristic bluetoothGattCharacteristic, int status)
    {
        // Runs whatever the write status was, reading the reply the device left in the read
        // characteristic.
        owner.readValue();
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status)
    {
        byte[] data = characteristic.getValue();
        // parse itself ignores null or short values, so a failed read reaches the listener as no
        // callback.
        owner.responseParser.parse(data);

        // A failed read carries no value.
        if (data != null)
        {
            for (byte b : data)
            {
                System.out.print(b + "  ");
            }
        }

        System.out.println("----------------------");
    }
}
