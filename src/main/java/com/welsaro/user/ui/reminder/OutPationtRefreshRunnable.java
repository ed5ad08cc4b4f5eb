/*
 * Posted by OutPationtAlarmUI.findViews with a 500 ms delay on every load after the first. It
 * hands the activity's current alarmItems to the adapter.
 */
package com.welsaro.user.ui.reminder;

class OutPationtRefreshRunnable implements Runnable {
	
	final OutPationtAlarmUI outPationtAlarmUI;
	
	OutPationtRefreshRunnable(OutPationtAlarmUI outPationtAlarmUI)
    {
        this.outPationtAlarmUI = outPationtAlarmUI;
    }
	
	@Override
	public void run() {

		// The adapter is created on the first load, and this runs only on later loads, so adapter
		// is non-null here.
		outPationtAlarmUI.adapter.setAlarms(outPationtAlarmUI.alarmItems);
	}
}
