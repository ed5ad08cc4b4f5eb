package com.bratevel.health.ble;

/**
 * 数据解析接口
 */
public interface IAnalysisData
{
	/** 获取连接状态 */
	public void getConnetState(int state);
	
	/** 获取错误码 */
	public void getErrorCode(byte errorCode);
	
	/** 获取命令应答 */
	public void checkCmdOk(boolean isOK);
	
	/** 获取压力值 */
	public void getPressValue(int pressValue);
	
	/** 获取体征结果 */
	public void getResult(ResultInfo resultInfo);
	
	/** 获取停止应答 */
	public void getStopOk(boolean isOK);
	
	/** 获取启动应答 */ 
	public void getStartOk(boolean isOK); 	
	
	/** 获取电池信息 */ 
	public void getBatteryInfo(BatteryInfo batteryInfo);

	/** 获取设备信息 */ 
	public void getDeviceInfo(DeviceInfo deviceInfo);
	
	/** 获取测量时间 */ 
	public void getCmdTime(int time);
	
}
