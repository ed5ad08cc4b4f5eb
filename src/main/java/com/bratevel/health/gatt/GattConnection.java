/*
 * Holds one BluetoothGatt link and the characteristics used to talk to the device. initialize must
 * succeed before connect, which opens the link with ConnectionCallback and points the
 * ResponseParser at the listener. send writes a command to the write characteristic; the callback
 * then calls readValue and feeds the read value to the parser. The service and characteristics are
 * looked up on first use and cached. connectionState moves from STATE_NONE to STATE_CONNECTING
 * here and to 3 in the callback.
 */
package com.bratevel.health.gatt;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.util.Log;

import com.bratevel.health.ble.IAnalysisData;
import com.bratevel.health.ble.ProxyBleManager;
import com.bratevel.health.ble.ResponseParser;

import java.util.UUID;

public class GattConnection
{
    /**
     * Log tag shared with ConnectionCallback.
     */
    static final String TAG = GattConnection.class.getSimpleName();
    /* ================== 连接状态定义 ================== */
    static final int STATE_CONNECTED = 3;

    /* ===================== 成员属性 ===================== */
    private Context context;
    private BluetoothManager bluetoothManager;
    private BluetoothAdapter bluetoothAdapter;  
    /**
     * Package-private so ConnectionCallback can start service discovery; null until connect and
     * again after close.
     */
    BluetoothGatt gatt;
    /**
     * Cached once found, and close does not clear it or the characteristics.
     */
    private BluetoothGattService gattService;
    private BluetoothGattCharacteristic readCharacteristic;
    private BluetoothGattCharacteristic writeCharacteristic;  

    /**
     * Written here and in ConnectionCallback; a disconnect event does not change it.
     */
    int connectionState = ProxyBleManager.STATE_NONE;
    /**
     * One parser per connection; BleClient builds a new GattConnection after closeConnection, and
     * a new parser with it.
     */
    ResponseParser responseParser = new ResponseParser();

    /**
     * 构造函数
     * @param context
     */
    public GattConnection(Context context)
    {
        this.context = context;
    }

    /**
     * 通知连接状态
     * @param state
     */
    synchronized void notifyConnectionState(int state)
    {
        // Synchronized on this connection, the same monitor BleClient.resetConnection takes around
        // disconnect.
        responseParser.notifyConnectionState(state);
    }

    /**
     * 初始化蓝牙设备
     * @return 是否成功
     */
    public final boolean initialize()
    {
        // The manager is looked up once and kept, while the adapter is read again on every call.
        if (bluetoothManager == null)
        {
            bluetoothManager =(BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);

            if (bluetoothManager == null)
            {
                Log.e(TAG, "Unable to initialize BluetoothManager.");
                return false;
            }
        }

        bluetoothAdapter = bluetoothManager.getAdapter();

        if (bluetoothAdapter == null)
        {
            Log.e(TAG, "Unable to obtain a BluetoothAdapter.");
            return false;
        }

        return true;
    }

    /**
     * 连接设备
     * @param  address   设备地址
     * @param  listener  分析数据回调接口
     * @return           是否成功
     */
    public final boolean connect(String address, IAnalysisData listener)
    {
        if (bluetoothAdapter == null || address == null)
        {
            Log.w(TAG, "BluetoothAdapter not initialized or unspecified address.");
            return false;
        }

        // Sets the listener before the link opens, so state reports from this connect reach the
        // given listener.
        responseParser.setListener(null);
        responseParser.setListener(listener);
        // getRemoteDevice throws IllegalArgumentException for a malformed address rather than
        // returning null.
        BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);

        if (device == null)
        {
            Log.w(TAG, "Device not found.  Unable to connect.");
            return false;
        }

        // autoConnect false asks for a direct connection; the outcome arrives later through the
        // callback, so true here only means the attempt began.
        gatt = device.connectGatt(this.context, false, gattCallback);
        Log.d(TAG, "Trying to create a new connection.");
        this.connectionState = ProxyBleManager.STATE_CONNECTING;
        return true;
    }

    /**
     * 发送命令
     * @param  command  命令
     * @return          是否成功
     */
    public final boolean send(byte[] command)
    {
        // Resolved on demand because the service is known only after discovery; until then every
        // send returns false.
        resolveCharacteristics();
        boolean isOK=false;
        if (gattService == null || writeCharacteristic == null || gatt == null)
        {
            return false;
        }
        writeCharacteristic.setValue(command);
         // True only means the write was started; the reply is read after onCharacteristicWrite
         // fires.
         isOK=gatt.writeCharacteristic(writeCharacteristic);
        Log.e("", "send CMD: "+isOK);
        return isOK;
    }

    /**
     * 断开连接
     */
    public final void disconnect()
    {
        if (bluetoothAdapter == null || gatt == null)
        {
            Log.w(TAG, "BluetoothAdapter not initialized");
            return;
        }

        // Keeps gatt, so close is still needed to release it.
        gatt.disconnect();
    }

    /**
     * 关闭连接
     */
    public final void close()
    {
        if (gatt != null)
        {
            gatt.close();
            // After this, send returns false until a new connect sets gatt.
            gatt = null;
        }
    }

    /**
     * 解析特性
     */
    public final void resolveCharacteristics()
    {
        // Does nothing once the service is found or before connect; while discovery is unfinished
        // getService returns null, and the lookup is tried again on the next call.
        if (gattService == null && gatt != null)
        {
            gattService = gatt.getService(UUID.fromString(""));
            Log.e("", "service:  " + gattService);

            if (gattService != null)
            {
                readCharacteristic = gattService.getCharacteristic(UUID.fromString(""));
                writeCharacteristic = gattService.getCharacteristic(UUID.fromString(""));
            }
        }
    }

    /**
     * 读取特性值
     * @return 是否成功
     */
    public final boolean readValue()
    {
        resolveCharacteristics();

        if (gattService == null || readCharacteristic == null)
        {
            return false;
        }

        // The value arrives in onCharacteristicRead.
        return gatt.readCharacteristic(readCharacteristic);
    }

    /* ================== 回调对象定义 ================== */
    /** GATT回调对象 */
    private final BluetoothGattCallback gattCallback = new ConnectionCallback(this);
}
