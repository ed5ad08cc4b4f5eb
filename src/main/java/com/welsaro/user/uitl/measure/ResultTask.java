/*
 * Delivers a finished reading. A result with a non-zero systolic or diastolic value goes to the
 * listener and ends polling. Both values at zero become error code -1, which ErrorTask shows as
 * mumu_error_14.
 */
package com.welsaro.user.uitl.measure;

import android.util.Log;

import com.bratevel.health.ble.ResultInfo;

class ResultTask implements Runnable{
	final MeasureManager owner;
	final ResultInfo result;
	ResultTask(MeasureManager owner,ResultInfo result){
		this.owner = owner;
		this.result = result;
	}
	@Override
	public void run() {
		Log.d("mg",
				"getResult ... Systolic = " + result.sbpValue
						+ ", Diastolic = " + result.dbpValue);
		if (result.sbpValue != 0 || result.dbpValue != 0) {
			owner.listener.onResult(result);
			owner.stopTimers();
			owner.measuring = false;
		} else {
			owner.getErrorCode((byte) -1);
		}

	}
}
