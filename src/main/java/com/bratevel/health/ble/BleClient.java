/*
 * Scans for and connects to BLE devices through one BluetoothAdapter and one GattConnection. init
 * must run first: it builds the connection and fetches the adapter, and it creates the device map
 * that scanning fills through LeScanListener. Work runs on the handler: a ScanTimeoutTask stops
 * each scan after five seconds, and a ConnectTask opens the GATT link. Both tasks read and write
 * the package-private fields here. The state field is shared with those tasks, so a timeout
 * reports no device only while no connect has started.
 */
package com.bratevel.health.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Handler;

import com.bratevel.health.gatt.GattConnection;

import java.util.HashMap;

/**
 * 蓝牙连接操作类
 */
public final class BleClient
{
    /* ================= 成员属性 ================= */
	private boolean enabledByApp = false;
	/**
	 * Null until init and null again after release, and while null, scan returns at once.
	 */
	private BluetoothAdapter bluetoothAdapter;
    private Context context;
    /**
     * Set to null by closeConnection, and connect builds a fresh one in that case.
     */
    GattConnection connection;
    IAnalysisData listener;  
    /**
     * Set by setAddress or by ConnectTask when it runs; null before either.
     */
    String address;
    IScanCallback scanCallback;
    
    // 搜索到的设备名称与MAC地址
	HashMap foundDevices; 
    // 当前连接状态: 0 空闲, 1 正在连接
    int state = 0;

    /**
     * 获取蓝牙设备地址
     * @return
     */
    public final String getAddress()
    {
        return address;
    }

    /**
     * 初始化
     * @param context
     * @param listener
     */
    public final void init(Context context, IAnalysisData listener)
    {
        this.context = context;
        this.listener = listener;
        connection = null;
        // The GattConnection made here is the one ConnectTask later initializes and connects, so
        // init must precede any scan or connect.
        connection = new GattConnection(this.context);

        final BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);       
        bluetoothAdapter = bluetoothManager.getAdapter();       
        foundDevices = new HashMap();
    }
    
    /**
     * 设置扫描回调接口
     * @param scanCallback
     */
    public final void setScanCallback(IScanCallback scanCallback)
    {
    	this.scanCallback = scanCallback;
    }
    
    /**
     * 设置地址
     * @param address
     */
    public final void setAddress(String address)
    {
    	this.address = address;
    }
    
    /**
     * 开始或结束扫描
     * @param enable
     */
    public final void scan(boolean enable)
    {
    	if (bluetoothAdapter == null)
    	{
    		return;
    	}
    	
    	// 如果蓝牙未开启，则自动打开蓝牙
    	if (bluetoothAdapter.getState() == BluetoothAdapter.STATE_OFF)
    	{
    		// enable() only starts switching the radio on; enabledByApp lets release turn the
    		// adapter off again only when this class turned it on.
    		bluetoothAdapter.enable();
    		enabledByApp = true;
    	}
    	
    	if (enable)
    	{
    		// 超时主动停止扫描
    		handler.postDelayed(new ScanTimeoutTask(this), 5000L);
    		// Cleared for every scan, so onBleScanStop reports only devices seen in this scan;
    		// names are the keys, so two devices with one name keep only the last address.
    		foundDevices.clear();
    		bluetoothAdapter.startLeScan(leScanCallback);
    		
    		if (scanCallback != null)
    		{
    			scanCallback.onBleScanStart();
    		}
    	}
    	else
    	{
    		bluetoothAdapter.stopLeScan(leScanCallback);
    		
    		if (scanCallback != null)
    		{
    			scanCallback.onBleScanStop(foundDevices);
    		}
    	}
    }
    
    /**
     * 发送命令
     * @param command
     */
    public final void send(byte []command)
    {
    	// The write result is dropped here; sendCommand returns it.
    	if (connection != null)
    	{
    		connection.send(command);
    	}
    }
    
    /**
     * 关闭连接
     */
	public final void closeConnection()
	{
		try
		{
			// If closeConnection already ran, connection is null here and the resulting
			// NullPointerException is caught and printed.
			connection.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		connection = null;
	}

    /**
     * 连接
     * @param address
     */
    public final void connect(String address)
    {
        // closeConnection drops the connection; a new one is made to connect again.
        if (connection == null)
        {
            connection = new GattConnection(context);
        }
        // The connect runs later on the handler's thread, and the address is stored only when
        // ConnectTask runs, so getAddress may still return the old address right after this call.
        handler.post(new ConnectTask(this, address));
    }

    /**
     * 发送命令
     * @param command
     * @return
     */
    public final boolean sendCommand(byte[] command)
    {
    	// False when no connection exists, otherwise whether GattConnection started the write.
    	if(connection == null )
        {
            return false;
        }

        return connection.send(command);
    }
    
    /** 
     * 重置连接
     */
    public final void resetConnection()
    {
    	// Back to idle, so a pending ScanTimeoutTask may report no device again; the connection
    	// object is kept and connect reuses it.
    	state = 0;
    	
    	if (connection != null)
    	{
            // Takes the same monitor as GattConnection.notifyConnectionState, so a disconnect does
            // not interleave with a state notification.
            synchronized (connection)
            {
            	connection.disconnect();
            }
    	}
    }
    
    /**
     * 释放资源
     */
    public final void release()
    {
    	// The adapter must still be set for scan(false) and disable to run; nulling it last makes
    	// later scans return early.
    	resetConnection();
    	
    	if (bluetoothAdapter != null)
    	{
    		scan(false);
    	}
    	
    	if (enabledByApp && bluetoothAdapter != null)
    	{
    		bluetoothAdapter.disable();
    	}
    	
    	this.bluetoothAdapter = null;
    }

    /* =================== 扫描回调对象 =================== */
    private BluetoothAdapter.LeScanCallback leScanCallback = new LeScanListener(this);  
    /**
     * Both field initializers run when BleClient is constructed; the no-argument Handler binds to
     * that thread's Looper, so construction needs a Looper thread such as the main thread.
     */
    private Handler handler = new MainHandler(this);
}
