/*
 * Reacts on the handler thread to a connection state from the library: 4 requests device info, 1
 * and 6 stop result polling, and other values only log.
 */
package com.welsaro.user.uitl.measure;

import android.util.Log;

class ConnStateTask implements Runnable{
	final MeasureManager owner;
	final int  state ;
	ConnStateTask(MeasureManager owner,int state){
		this.owner = owner;
		this.state = state;
	}
	public void run() {
		switch (state) {
		case 4://已连接
			Log.e("mg", "..... + gatt..");
			owner.requestDeviceInfo();
			break;
		case 1:
			owner.stopTimers();
			break;
		case 6:
			owner.stopTimers();
			break;
		}
		// getConnetState stored the state before posting, so the first value is already the new
		// one unless a later update has arrived.
		Log.e("mg", "con...." + owner.connState + "-->" + state);
	};
}
