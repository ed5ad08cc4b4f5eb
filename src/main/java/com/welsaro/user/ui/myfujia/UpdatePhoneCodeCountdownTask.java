/*
 * Runs the resend countdown on the get-code button once a second. While seconds remain, the button
 * is disabled and shows how many are left; at zero it is enabled again, restyled, and the counter
 * is reset to 60 for the next request.
 */
package com.welsaro.user.ui.myfujia;

import com.welsaro.user.R;

class UpdatePhoneCodeCountdownTask implements Runnable {
    final MyFuJiaUpdataPhoneNoActivity activity;

    UpdatePhoneCodeCountdownTask(MyFuJiaUpdataPhoneNoActivity myFuJiaUpdataPhoneNoActivity) {
        this.activity = myFuJiaUpdataPhoneNoActivity;
    }

    @Override
    public void run() {
        MyFuJiaUpdataPhoneNoActivity myFuJiaUpdataPhoneNoActivity = this.activity;
        // With countdownSeconds at 60, the first run shows 59 and posts again, and the run that
        // reaches 0 restores the button.
        myFuJiaUpdataPhoneNoActivity.countdownSeconds--;
        if (this.activity.countdownSeconds > 0) {
            this.activity.getCodeButton.setEnabled(false);
            this.activity.getCodeButton.setTextColor(this.activity.getResources().getColor(R.color.black_three));
            this.activity.getCodeButton.setText(this.activity.countdownSeconds + "s后重新发送");
            this.activity.handler.postDelayed(this, 1000);
            return;
        }
        this.activity.getCodeButton.setEnabled(true);
        this.activity.getCodeButton.setTextColor(this.activity.getResources().getColor(R.color.white));
        this.activity.getCodeButton.setText(R.string.get_code_again);
        // The background is set only on reset, while the counting branch changes only the button's
        // text, color and enabled state.
        this.activity.getCodeButton.setBackgroundResource(R.drawable.btn_all_bule);
        this.activity.countdownSeconds = 60;
    }
}
