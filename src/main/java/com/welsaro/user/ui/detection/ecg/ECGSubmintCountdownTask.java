/*
 * Counts down the success screen once per second and, at zero, closes the stacked activities
 * except the main one and opens the ECG main screen.
 */
package com.welsaro.user.ui.detection.ecg;

import com.welsaro.user.base.BaseActivity;
import com.wscnydx.ActivityNavigator;

class ECGSubmintCountdownTask implements Runnable {
    final ECGSubmintSucceedActivity activity;

    ECGSubmintCountdownTask(ECGSubmintSucceedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Starting from 5, with the first run one second after loadData, the count reaches 0 on
        // the fifth run, about five seconds in, and is then reset to 5.
        this.activity.countdown--;
        if (this.activity.countdown > 0) {
            this.activity.handler.postDelayed(this, 1000L);
        } else {
            this.activity.countdown = 5;
            BaseActivity.finishActivitiesExceptMain();
            ActivityNavigator.startActivity(this.activity, ECGMainActivity.class, null, true);
        }
    }
}
