/*
 * Alarm screen for a level-two warning from the ECG doctor. initData starts a looping ring tone
 * and opens a confirm dialog whose button handler stops the sound and closes the screen.
 * releasePlayer is where the player is stopped and released, and it is shared by the dialog
 * listener, the error listener and afterDestroy; the other lifecycle hooks are empty.
 */
package com.welsaro.user.ui.detection.ecg.check;

import android.media.MediaPlayer;
import android.os.Bundle;

import com.welsaro.user.R;
import com.welsaro.user.base.BaseActivity;
import com.welsaro.user.view.ConfirmDialogUtil;

public class WarningAlarmActivity extends BaseActivity {
    private MediaPlayer alarmPlayer;

    /**
     * After the first call the field is null, so later calls from the other callers do nothing.
     */
    final void releasePlayer() {
        if (this.alarmPlayer != null) {
            this.alarmPlayer.stop();
            this.alarmPlayer.release();
            this.alarmPlayer = null;
        }
    }

    @Override
    protected void afterDestroy() {
        releasePlayer();
    }

    @Override
    protected void afterRestart() {}

    @Override
    protected void afterPause() {}

    @Override
    protected void afterResume() {}

    @Override
    protected void afterStart() {}

    @Override
    protected void afterStop() {}

    @Override
    protected void bindViews() {}

    @Override
    protected void initData(Bundle bundle) {
        // The alarm loops until releasePlayer is called from the dialog button, the error
        // listener or afterDestroy.
        this.alarmPlayer = MediaPlayer.create(this, R.raw.fallbackring);
        this.alarmPlayer.setLooping(true);
        this.alarmPlayer.start();
        this.alarmPlayer.setOnErrorListener(
            new AlarmErrorListener(
                this
            )
        );
        // The dialog tells the user to contact the hospital and seek care at once;
        // WarningDialogListener handles its button.
        ConfirmDialogUtil.showConfirmDialog(
            this,
            "二级报警",
            "您的心电医生给出二级报警,请马上与医院取得联系，立即就诊。",
            new WarningDialogListener(
                this
            )
        );
    }

    @Override
    protected void loadData() {}

    @Override
    public void onBundleReceived(Bundle bundle) {}

    @Override
    protected void setListeners() {}
}
