/*
 * Counts down once a second after a password change, posting itself again on the activity's
 * handler until countdownSeconds reaches 0. It then resets the counter to 5, stores false through
 * UserPrefs.saveRemember, calls BaseActivity.exitApp and opens LoginActivity.
 */
package com.welsaro.user.ui.myfujia;

import com.welsaro.user.base.BaseActivity;
import com.welsaro.user.uitl.UserPrefs;
import com.welsaro.user.ui.LoginActivity;
import com.wscnydx.ActivityNavigator;

class UpdatePasswordCountdownTask implements Runnable {
    final MyFuJiaUpdataPasswordSucceedActivity activity;

    UpdatePasswordCountdownTask(MyFuJiaUpdataPasswordSucceedActivity myFuJiaUpdataPasswordSucceedActivity) {
        this.activity = myFuJiaUpdataPasswordSucceedActivity;
    }

    @Override
    public void run() {
        MyFuJiaUpdataPasswordSucceedActivity myFuJiaUpdataPasswordSucceedActivity = this.activity;
        // The count drops before the check, so from 5 the task posts again at 4, 3, 2 and 1 and
        // logs out on the run that reaches 0.
        myFuJiaUpdataPasswordSucceedActivity.countdownSeconds--;
        if (this.activity.countdownSeconds > 0) {
            this.activity.handler.postDelayed(this, 1000);
            return;
        }
        // The counter is put back to 5, so a later start counts down from the same value.
        this.activity.countdownSeconds = 5;
        UserPrefs.saveRemember(this.activity, false);
        BaseActivity.exitApp();
        ActivityNavigator.startActivity(this.activity, LoginActivity.class, null, true);
    }
}
