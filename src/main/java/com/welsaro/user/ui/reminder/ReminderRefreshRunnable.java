/*
 * Posted by ReminderListUI.findViews with a 500 ms delay on every load after the first. It hands
 * the activity's current alarmItems to the adapter.
 */
package com.welsaro.user.ui.reminder;

class ReminderRefreshRunnable implements Runnable {
	
	final ReminderListUI reminderListUI;
	
	ReminderRefreshRunnable(ReminderListUI reminderListUI)
    {
        this.reminderListUI = reminderListUI;
    }
	
	@Override
	public void run() {

		// The adapter is created on the first load, and this runs only on later loads, so adapter
		// is non-null here.
		reminderListUI.adapter.setAlarms(reminderListUI.alarmItems);
	}
}
