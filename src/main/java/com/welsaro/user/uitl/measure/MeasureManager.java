/*
 * Bridges the ProxyBleManager library and the UI during a pressure measurement. Each IAnalysisData
 * callback from the library posts one task to handler, and those tasks read and change the
 * package-private fields on the handler's thread. connState is the exception: getConnetState
 * writes it directly, so it is volatile. A normal run goes state 4, then device info, then command
 * accepted, then battery request and beginMeasure 300 ms later. beginMeasure sends start and polls
 * for a result every 450 ms until a result, an error or a confirmed stop ends it.
 */
package com.welsaro.user.uitl.measure;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.bratevel.health.ble.BatteryInfo;
import com.bratevel.health.ble.DeviceInfo;
import com.bratevel.health.ble.IAnalysisData;
import com.bratevel.health.ble.IScanCallback;
import com.bratevel.health.ble.ProxyBleManager;
import com.bratevel.health.ble.ResultInfo;

import java.util.Timer;

public class MeasureManager implements IAnalysisData {

	private Timer pollTimer, measureTimer;

	/**
	 * 4 means connected; -1 means no state has arrived yet.
	 */
	volatile int connState = -1;

	/**
	 * 是否开始测量
	 */
	boolean measuring = false, stopRequested = false;
	/**
	 * -1 means no level recorded; batteryReported lets the next battery report be stored and
	 * forwarded.
	 */
	int lastBattery = -1;
	boolean batteryReported = true, idle = true;

	/**
	 * Null when no measurement is active; PressValueTask only consults it when it is set.
	 */
	RecentKeyWindow keyWindow;


	MeasureListener listener;

	ProxyBleManager bleManager;

	/**
	 * Bound to the Looper of the thread that constructs MeasureManager, so that thread needs one.
	 */
	Handler handler = new Handler();


	private Context context;


	public MeasureManager(Context context, IScanCallback scancallback,
			MeasureListener listener) throws Exception {
		this.bleManager = new ProxyBleManager(context, this);
		this.context = context;
		bleManager.setScanCallback(scancallback);
		this.listener = listener;
	}

	/**
	 * Makes a new library instance after release() has cleared the field.
	 */
	public ProxyBleManager getBleManager() throws Exception {
		if (bleManager == null) {
			bleManager = new ProxyBleManager(context, this);
		}
		return bleManager;
	}

	String getResString(int resId) {
		return context.getResources().getString(resId);
	}

	/** 获取当前连接状态 */
	final int getConnState() {
		return this.connState;
	}

	
	public void connect(String mac){
		this.bleManager.connectDevice(mac);
	}
	
	/** 请求设备信息 */
	public void requestDeviceInfo() {
		// Does nothing unless the connection is in state 4.
		if (getConnState() == 4) {
			bleManager.sendDeviceCmd();
		}
	}

	/** 请求电池信息 */
	public void requestBattery() {
		if (getConnState() == 4) {
			bleManager.sendBatteryCmd();
		}
	}

	@Override
	public void checkCmdOk(boolean isOK) {
		handler.post(new CmdOkTask(this, isOK));

	}

	/**
	 * Called after ten equal pressure values. It sends no stop command itself; it marks idle and
	 * asks for the battery, so the next BatteryTask rechecks for a low level.
	 */
	void forceStopMeasure() {
		if (!idle) {
			idle = true;
			requestBattery();

			Log.e("msg", "--->forceStopMeasure");
		}
	}

	public void beginMeasure() {

		// The measuring flag prevents a second start while pressure values are arriving.
		if (getConnState() == 4 && !measuring) {
			startMeasure();
			idle = false;
			// A fresh window, so values from an earlier run do not count toward ten equal values.
			RecentKeyWindow krw = new RecentKeyWindow();
			this.keyWindow = krw;
		}
	}

	/**
	 * 开始测量，并定时查询结果
	 */
	final void startMeasure() {
		// Cancels any previous poll timer so that two timers never run together. This also clears
		// keyWindow, which is why callers set a new one afterwards.
		stopTimers();
		bleManager.sendStartMeasure();
		// 发送开始测量后，启动定时查询结果
		stopRequested = false;
		PollTask task = new PollTask(this);
		// 采用 Timer 实现定时器方法, Timer 是一个计划任务工具，可以在指定时间执行指定任务，也能指定
		// 时间循环执行某一任务。
		measureTimer = new Timer();
		// First poll after 100 ms, then every 450 ms: at 100, 550, 1000 ms and so on.
		measureTimer.schedule(task, 100, 450);
	}

	/** 停止查询定时器 */
	final void stopTimers() {
		if (measureTimer != null) {
			measureTimer.cancel();
			measureTimer = null;
		}
		// With keyWindow null, PressValueTask stops passing values to the listener.
		keyWindow = null;
	}

	private void cancelTimers() {
		stopTimers();
		if (pollTimer != null) {
			pollTimer.cancel();
			pollTimer = null;
		}
	}

	public void stopMeasure() {
		if (getConnState() == 4) {
			bleManager.sendStopMeasure();
			// While this is true, every ResultPollTask resends the stop command until StopOkTask
			// clears it.
			stopRequested = true;
		}
	}

	/**
	 * Sends stop, cancels timers, drops pending tasks, then disconnects and unbinds the library.
	 * An exception skips the remaining steps and is only printed.
	 */
	public void release() {
		try {
			stopMeasure();
			measuring = false;
			cancelTimers();
			// Removes every queued task, so events received before release are not delivered
			// afterwards.
			handler.removeCallbacksAndMessages(null);
			if (bleManager != null) {
				bleManager.stopConnet();
				bleManager.unBind();
				bleManager = null;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.e("mg", "MUMU...onDestroy");
	}

	@Override
	public void getBatteryInfo(BatteryInfo batteryInfo) {
		handler.post(new BatteryTask(this, batteryInfo));

	}

	@Override
	public void getCmdTime(int time) {
		handler.post(new UnlockTask(this, time));
	}


	@Override
	public void getConnetState(int state) {
		// Written before posting, so tasks already in the queue see the new state.
		this.connState = state;
		handler.post(new ConnStateTask(this, state));

	}

	@Override
	public void getDeviceInfo(DeviceInfo deviceInfo) {
		Log.e("mg", "arg0..." + deviceInfo.getDeviceId() + "  " + deviceInfo.getVendor());
		// Called directly on the library's thread, not through handler.
		listener.onDeviceInfo(deviceInfo);
		handler.post(new DeviceInfoTask(this, deviceInfo));

	}

	@Override
	public void getErrorCode(byte errorCode) {
		Log.e("mg", " err  arg0..." + errorCode);
		handler.post(new ErrorTask(this, errorCode));
	}

	@Override
	public void getPressValue(int pressValue) {
		Log.e("mg", "getPressValue..." + pressValue);
		handler.post(new PressValueTask(this, pressValue));
	}

	@Override
	public void getResult(ResultInfo resultInfo) {
		handler.post(new ResultTask(this, resultInfo));

	}

	@Override
	public void getStartOk(boolean isOK) {
		Log.e("mg", "startOK......arg0" + isOK + "   isMeasurIng "
				+ measuring);
		handler.post(new StartOkTask(this, isOK));
	}

	@Override
	public void getStopOk(boolean isOK) {
		Log.e("mg", "stop  arg0: " + isOK);
		handler.post(new StopOkTask(this, isOK));

	}

}
