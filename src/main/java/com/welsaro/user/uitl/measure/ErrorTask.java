/*
 * Turns a device error code into a localized text and ends the measurement. Codes 2, 6 to 15, 19
 * and 20 map in order to mumu_error_1 to mumu_error_13. Any other code, including the -1 from
 * ResultTask, gives mumu_error_14. The task then clears measuring, tells the listener, stops
 * polling and asks the device to stop.
 */
package com.welsaro.user.uitl.measure;

import android.util.Log;

import com.welsaro.user.R;

class ErrorTask implements Runnable{
	final MeasureManager owner;
	final byte errorCode;
	ErrorTask(MeasureManager owner,byte errorCode){
		this.owner = owner;
		this.errorCode = errorCode;
	}
	@Override
	public void run() {
		String err;
		// For example, code 9 gives mumu_error_5. Code 20, raised by BatteryTask and
		// PressValueTask when the battery is below 20, gives mumu_error_13.
		switch (errorCode) {
		case 2:
			err = owner.getResString(R.string.mumu_error_1);
			break;
		case 6:
			err = owner.getResString(R.string.mumu_error_2);
			break;
		case 7:
			err = owner.getResString(R.string.mumu_error_3);
			break;
		case 8:
			err = owner.getResString(R.string.mumu_error_4);
			break;
		case 9:
			err = owner.getResString(R.string.mumu_error_5);
			break;
		case 10:
			err = owner.getResString(R.string.mumu_error_6);
			break;
		case 11:
			err = owner.getResString(R.string.mumu_error_7);
			break;
		case 12:
			err = owner.getResString(R.string.mumu_error_8);
			break;
		case 13:
			err = owner.getResString(R.string.mumu_error_9);
			break;
		case 14:
			err = owner.getResString(R.string.mumu_error_10);
			break;
		case 15:
			err = owner.getResString(R.string.mumu_error_11);
			break;
		case 19:
			err = owner.getResString(R.string.mumu_error_12);
			break;
		case 20:
			err = owner.getResString(R.string.mumu_error_13);
			break;
		default:
			err = owner.getResString(R.string.mumu_error_14);
			break;
		}
		Log.e("msg", "error: " + err);
		if (owner.measuring) {
			owner.measuring = false;
		}
		owner.listener.onError(err);
		owner.stopTimers();
		// The stop command is sent only while the connection is in state 4.
		owner.stopMeasure();
	}
}
