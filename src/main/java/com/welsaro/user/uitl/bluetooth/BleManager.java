/*
 * Wraps the default Bluetooth adapter for two jobs: a timed BLE scan whose matches and end are
 * reported as messages to the handler passed in, and a single classic serial connection held in a
 * BluetoothChatService. Each connectDevice replaces that connection. enableBluetooth must run
 * first, because scanLe and disableBluetooth skip the adapter while it is still null.
 * LeScanListener and StopScanTask read the package-private adapter, handler and leCallback fields
 * directly.
 */
package com.welsaro.user.uitl.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;

public class BleManager {
    static String TAG = "BluetoothUtils";
    BluetoothAdapter adapter;
    private Context context;
    private BluetoothChatService chatService;
    /**
     * The same callback instance is passed to startLeScan and to every stopLeScan, because
     * stopping a scan needs the exact callback that started it.
     */
    BluetoothAdapter.LeScanCallback leCallback = new LeScanListener(this);
    private BroadcastReceiver receiver = new BluetoothReceiver(this);

    Handler handler;

    public BleManager(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    /**
     * Assigns the adapter field that scanning depends on. enable() only requests the change, so
     * the adapter may still be off when this returns.
     */
    public void enableBluetooth() {
        adapter = BluetoothAdapter.getDefaultAdapter();
        if (!adapter.isEnabled()) {
            adapter.enable();
        }
    }



    /**
     * 去连接指定的设备
     */

    public void connectDevice(Context context, Handler handler,
                              final BluetoothDevice dev) {
        // Stops the previous service so that its threads and socket close before a new one is
        // made; only one connection is kept at a time.
        if (chatService != null) {
            chatService.stop();
            chatService = null;
        }
        chatService = new BluetoothChatService(context, handler);
        // true selects the secure RFCOMM path in BluetoothChatService.
        chatService.connect(dev, true);
    }

    /**
     * Sends a command to the device of the classic connection, if one is up.
     */
    public void sendCommand(byte[] command) {
        if (chatService != null) {
            chatService.write(command);
        }
    }

    /**
     * Closes the classic connection; scanning and the adapter are left as they are.
     */
    public void disconnect() {
        if (chatService != null) {
            chatService.stop();
            chatService = null;
        }
    }

    public void scanLe(final boolean enable) {
        if (enable) {
            // Schedules StopScanTask 8000 ms later. new Handler() binds to the calling thread's
            // Looper, so the caller needs one. The task is posted even when the adapter is null.
            new Handler().postDelayed(new StopScanTask(this), 8000);
            if (adapter != null)
                adapter.startLeScan(leCallback);
        } else {
            if (adapter != null) {
                // Message 7 marks the end of a scan, the same what that StopScanTask sends when
                // the 8-second timer fires.
                handler.obtainMessage(7).sendToTarget();


                adapter.stopLeScan(leCallback);
            }
        }
    }

    public void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothDevice.ACTION_FOUND);
        intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        // Must be paired with unregisterReceiver; unregistering a receiver that was never
        // registered throws IllegalArgumentException.
        context.registerReceiver(receiver, intentFilter);
    }

    public void unregisterReceiver() {
        context.unregisterReceiver(receiver);
    }

    public void startScan() {
        scanLe(true);
    }


    /**
     * Stops the connection without clearing chatService, then stops scanning. It then spins on
     * isEnabled until the adapter reports off, so the calling thread is blocked until then.
     */
    public void disableBluetooth() {
        if (chatService != null)
            chatService.stop();
        scanLe(false);
        if (adapter == null)
            return;
        adapter.disable();
        boolean enabled = adapter.isEnabled();
        while (enabled)
            enabled = adapter.isEnabled();
    }

    /** 释放其所有的资源,切记 */
    @SuppressLint("NewApi")
    public void release() {
        if (chatService != null) {
            chatService.stop();
        }
        if (handler != null) {
            // Drops every pending message on the shared handler. The 8-second stop posted by
            // scanLe uses its own Handler, so it is not removed here.
            handler.removeCallbacksAndMessages(null);
        }
        if (adapter != null) {
            adapter.stopLeScan(leCallback);
            adapter = null;
        }
    }
}
