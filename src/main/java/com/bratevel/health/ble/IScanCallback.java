/*
 * Callbacks from BleClient.scan: one at start, one per received advertisement, and one at stop
 * with the name-to-address map.
 */
package com.bratevel.health.ble;

import android.bluetooth.BluetoothDevice;

import java.util.HashMap;

public interface IScanCallback 
{
	/** 扫描开始事件 */
	public void onBleScanStart();
	
	/** 扫描结束事件 */
	public void onBleScanStop(HashMap devices);
	
	/**
	 * 扫描到蓝牙设备
	 * @param device
	 */
	public void onBleScan(BluetoothDevice device);
}
