/*
 * Runs five seconds after a scan starts: it reports NO_ANY_DEVICE if no connect has begun, then
 * always stops the scan, which reports the found devices.
 */
package com.bratevel.health.ble;

/**
 * 扫描超时任务
 */
final class ScanTimeoutTask implements Runnable
{
	/** 客户端对象 */
    final BleClient client;

    /**
     * 构造函数
     * @param bleClient
     */
    ScanTimeoutTask(BleClient bleClient)
    {
        client = bleClient;
    }

    public final void run()
    {
        // 未发起连接时通知找不到设备
        if ((client.state == 0) && (client.listener != null))
        {
        	client.listener.getConnetState(ProxyBleManager.NO_ANY_DEVICE);
        }
        
        // 停止扫描
        client.scan(false);
    }
}
