/*
 * Example activity that creates a ProxyBleManager in onCreate and implements every IAnalysisData
 * callback with an empty body.
 */
package com.bratevel.health.ble;

import android.app.Activity;
import android.os.Bundle;

/**
 * 例子
 */
public class MyActivity extends Activity implements IAnalysisData 
{

	@Override
    protected void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);
        
        // The constructor throws when the phone lacks BLE; the exception is printed and the
        // activity carries on. The manager is a local variable, so nothing here keeps it after
        // onCreate.
        try 
        {
        	/** 代理蓝牙类 */
    		ProxyBleManager proxyBleManager = new ProxyBleManager(this, this);
    		
    		proxyBleManager.isChinaTelecom();
    		
		} 
        catch (Exception e) 
		{
			e.printStackTrace();
		}
	}

	@Override
	public void getConnetState(final int state) 
	{
		//连接状态
	}

	@Override
	public void getErrorCode(final byte errorCode) 
	{
		//测量错误信息
	}

	@Override
	public void checkCmdOk(boolean isOK) 
	{
		//命令是否检验成功
	}

	@Override
	public void getPressValue(int pressValue) 
	{
		//实时压力
	}

	@Override
	public void getResult(ResultInfo resultInfo) 
	{
		//结果
	}

	@Override
	public void getStopOk(boolean isOK) 
	{
		//停止命令是否成功
	}

	@Override
	public void getStartOk(boolean isOK) 
	{
		//开始命令是否成功
	}

	@Override
	public void getBatteryInfo(BatteryInfo batteryInfo) 
	{
		//电池信息
	}

	@Override
	public void getDeviceInfo(DeviceInfo deviceInfo) 
	{
		//设备信息
	}

	@Override
	public void getCmdTime(int time) 
	{
	}
	
	
}
