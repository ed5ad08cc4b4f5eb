/*
 * Bound service that holds one BluetoothGatt connection and a GATT callback built around itself,
 * starting in the disconnected state. Binding returns an empty LocalBinder and unbinding closes
 * the GATT connection. broadcastUpdate sends a bare action broadcast from the service.
 */
package com.welsaro.user.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

@SuppressLint("NewApi")
public class BluetoothLeService extends Service {
	static final String logTag = BluetoothLeService.class.getSimpleName();
	int connectionState;
	BluetoothGatt	bluetoothGatt;
	public BluetoothLeService() {
		this.connectionState = BluetoothProfile.STATE_DISCONNECTED;
	}

	private final BluetoothGattCallback gattCallback = new GattCallback(this);

	public class LocalBinder extends Binder {

	}
	
	final void broadcastUpdate(String action) {
		Intent intent = new Intent(action);
		BluetoothLeService.this.sendBroadcast(intent);
	}

	/**
	 * Clearing the field after close makes repeated calls harmless; later calls do nothing.
	 */
	public void closeGatt() {
		if (bluetoothGatt != null) {
			bluetoothGatt.close();
			bluetoothGatt = null;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	private final IBinder binder = new LocalBinder();

	@Override
	public boolean onUnbind(Intent intent) {
		// Closing here keeps the GATT connection from outliving the bound clients.
		closeGatt();
		return super.onUnbind(intent);
	}
}
