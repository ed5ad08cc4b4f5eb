/*
 * Sits in front of BleClient, checks BLE support once and builds the device command frames. The
 * constructor throws when the phone has no BLE feature, so callers only ever hold a supported
 * instance. The supported checks in the methods guard the client field. The non-empty frames built
 * here begin and end with 0xFA and carry a command byte second, and BleClient writes them on the
 * GATT connection.
 */
package com.bratevel.health.ble;

import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;

public final class BleHelper 
{
	/** 扫描手环用 */
	private BleClient bleClient;
    /** 电信卡检测 */
	private TelecomChecker telecomChecker;
    /** 命令协议 */
	private ProtocolState protocolState;
    /** 如果手机硬件支持BLE,则为true */
    private boolean supported = false;     
    
	/**
	 * 初始化,判断手机硬件是否支持BLE功能
	 * @param context
	 * @throws Exception
	 */
	public BleHelper(Context context, IAnalysisData listener) throws Exception 
	{
		// Exceptions and Errors from the feature check are swallowed, which leaves supported
		// false, so the constructor throws below.
		try 
		{
			// 判断BLE硬件是否支持
			if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) 
			{
				BluetoothManager mBluetoothManager = (BluetoothManager) context
						.getSystemService(Context.BLUETOOTH_SERVICE);
				mBluetoothManager.getAdapter();
				
				supported = true;
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		catch (Error e) 
		{
			e.printStackTrace();
		}

		if (supported) 
		{
			bleClient = new BleClient();
			bleClient.init(context, listener);
		}

		telecomChecker = new TelecomChecker(context);
		// 初始化协议对象
		protocolState = new ProtocolState();

		// Throwing last means the client, checker and protocol objects are already built before an
		// unsupported phone is rejected.
		if (!supported) 
		{
			throw new Exception("");
		}
	}

	/** 获取蓝牙设备地址 */
	public String getAddress()
	{
		if (supported) 
		{
			return bleClient.getAddress();
		}

		return null;
	}

	/** 发送检验码，是否有权限操作设备 */
	public void sendUnlockCmd(int unlockKey)
	{
		// Frame: 0xFA, 0x07, the key as four big-endian bytes, a checksum, then 0xFA.
		byte[] cmdData = new byte[8];
		cmdData[0] = (byte) 0xFA;
		cmdData[1] = 0x07;
		cmdData[7] = (byte) 0xFA;
		cmdData[2] = (byte) (unlockKey >> 24);
		cmdData[3] = (byte) (unlockKey >> 16);
		cmdData[4] = (byte) (unlockKey >> 8);
		cmdData[5] = (byte) unlockKey;
		// 校验和
		cmdData[6] = (byte) (cmdData[2] + 1 + cmdData[3] + cmdData[4] + cmdData[5]);
		// Negates the sum modulo 256: key 0x01020304 gives 1+1+2+3+4 = 11, and 0xFF - 11 + 1 =
		// 245, so byte 6 is 0xF5 and the frame is FA 07 01 02 03 04 F5 FA.
		cmdData[6] = (byte) (0xFF - cmdData[6] + 1);
		if (supported) 
		{
			bleClient.send(cmdData);
		}
	}

	/** 设置蓝牙扫描回调接口 */
	public void setScanCallback(IScanCallback callback) 
	{
		// Unlike the other methods, this one has no supported check and depends on the constructor
		// having thrown otherwise.
		bleClient.setScanCallback(callback);
	}
	
	/** 设置蓝牙MAC地址 */
	public void setAddress(String address) 
	{
		if (supported) 
		{
			bleClient.setAddress(address);
		}
	}

	/** 扫描手环设备 */
	public void scanLeDevice(boolean isScan)
	{
		if (supported) 
		{
			bleClient.scan(isScan);
		}
	}

	/**
	 * 发送系统校时命令
	 */
	public void sendSystemTimeCmd() 
	{
		if (supported) 
		{
			// Frame FA 06 00 FA; byte 2 stays zero.
			byte[] cmdData = new byte[4];
			cmdData[0] = (byte) 0xFA;
			cmdData[1] = 0x06;
			cmdData[3] = (byte) 0xFA;
			bleClient.send(cmdData);
		}
	}

	/** 连接手环设备 */
	public void connectDevice(String bluetoothAddress) 
	{
		if (supported) 
		{
			bleClient.connect(bluetoothAddress);
		}
	}

	/**
	 * 发送获取设备信息命令
	 */
	public void sendDeviceCmd() 
	{
		if (supported) 
		{
			byte[] cmdData = new byte[]{};
			bleClient.send(cmdData);
		}
	}

	/**
	 * 发送获取电池信息命令
	 */
	public void sendBatteryCmd() 
	{
		if (supported) 
		{
			byte[] cmdData = new byte[]{};
			bleClient.send(cmdData);
		}
	}

	/**
	 * 发送读取结果命令
	 */
	public void sendResultCmd() 
	{
		if (supported) 
		{
			byte[] cmdData = new byte[]{};
		    bleClient.send(cmdData);
		}
	}

	/**
	 * 发送开始测量命令
	 */
	public boolean sendStartMeasure() 
	{
		boolean isOK = false;

		if (supported) 
		{
			// Frame FA 20 00 E6 FA; true only means the GATT write was started, and the device's
			// reply arrives later through getStartOk.
			byte[] cmdData = new byte[5];
			cmdData[0] = (byte) 0xFA;
			cmdData[1] = 0x20;
			cmdData[3] = (byte) 0xE6;
			cmdData[4] = (byte) 0xFA;
			isOK = bleClient.sendCommand(cmdData);
		}

		return isOK;
	}

	/**
	 * 发送停止测量命令
	 */
	public boolean sendStopMeasure() 
	{
		boolean isOK = false;

		if (supported) 
		{
			byte[] cmdData = new byte[]{};
			isOK = bleClient.sendCommand(cmdData);
		}

		return isOK;
	}

	/** 停止蓝牙连接 */
	public void stopConnet() 
	{
		if (supported) 
		{
			// Disconnects but keeps the connection object; unBind closes it instead.
			bleClient.resetConnection();
		}
	}

	/** 关闭蓝牙连接 */
	public void unBind() 
	{
		if (supported) 
		{
			bleClient.closeConnection();
		}
	}

	/**
	 * Disconnects, stops the scan and turns the adapter off if BleClient turned it on.
	 */
	public void finish()
	{
		if (supported) 
		{
			bleClient.release();
		}
	}

	/** 是否为电信卡 */
	public boolean isChinaTelecom()
	{
		return telecomChecker.isChinaTelecom();
	}
}
