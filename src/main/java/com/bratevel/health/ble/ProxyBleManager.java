/*
 * Public entry point that forwards every call to one BleHelper and defines the state codes passed
 * to IAnalysisData.getConnetState. ScanTimeoutTask reports NO_ANY_DEVICE. ConnectionCallback
 * reports the connected, disconnected, GATT success and connect failure codes. GattConnection uses
 * STATE_NONE and STATE_CONNECTING for its own connectionState.
 */
package com.bratevel.health.ble;

import android.content.Context;

public class ProxyBleManager 
{
	/** 代理的蓝牙对象 */
	public BleHelper bleManager;
	
	/**
	 * 3: reported as soon as the GATT link comes up, before service discovery finishes.
	 */
	public final static int STATE_CONNECTED = 3;
	// 1.断开连接
	public final static int STATE_DISCONNECTED = 1;
	// 2.连接中
	public final static int STATE_CONNECTING = 2;
	// 4.连接成功(发现服务了,可以读写数据了)
	public final static int STATE_GATT_SUCCESS = 4;
	// 5.找不到设备
	public final static int NO_ANY_DEVICE = 5;
	// 6.连接失败
	public final static int STATE_CONNECT_FAILED = 6;
	// -1.未连接
	public static final int STATE_NONE = -1;
	
	/**
	 * Throws when the phone has no BLE, so no proxy exists without a helper.
	 */
	public ProxyBleManager(Context context, IAnalysisData listener) throws Exception
	{
		bleManager = new BleHelper(context, listener);
	}
	
	public boolean isChinaTelecom() 
	{
		return bleManager.isChinaTelecom();
	}
	
	public void connectDevice(String bluetoothAddress)
	{
		bleManager.connectDevice(bluetoothAddress);
	}

	public void sendBatteryCmd() 
	{
		bleManager.sendBatteryCmd();
	}

	public void sendDeviceCmd() 
	{
		bleManager.sendDeviceCmd();
	}

	public void sendResultCmd() 
	{
		bleManager.sendResultCmd();
	}

	public boolean sendStartMeasure() 
	{
		return bleManager.sendStartMeasure();
	}

	public boolean sendStopMeasure() 
	{
		return bleManager.sendStopMeasure();
	}

	public void sendUnlockCmd(int unlockKey) 
	{
		bleManager.sendUnlockCmd(unlockKey);
	}

	public void sendSystemTimeCmd() 
	{
		bleManager.sendSystemTimeCmd();
	}

	public void setScanCallback(IScanCallback callback) 
	{
		bleManager.setScanCallback(callback);
	}

	public void scanLeDevice(boolean b) 
	{
		bleManager.scanLeDevice(b);
	}

	/**
	 * Returns the address last set by setAddress or by a connect attempt, or null.
	 */
	public String getMAdrress()
	{
		return bleManager.getAddress();
	}

	public void setAddress(String address)
	{
		bleManager.setAddress(address);
	}

	public void stopConnet() 
	{
		bleManager.stopConnet();
	}

	public void unBind() 
	{
		bleManager.unBind();
	}

	public void finish() 
	{
		bleManager.finish();
	}
}
