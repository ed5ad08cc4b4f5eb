/*
 * Checks the finished test's heart rate and, when it falls outside the normal band, loops an alarm
 * sound and shows a confirm dialog. The dialog listener and the player error listener it creates
 * both release the player through the activity.
 */
package com.welsaro.user.ui.detection.ecg;

import android.media.MediaPlayer;

import com.welsaro.user.R;
import com.welsaro.user.view.ConfirmDialogUtil;

class HeartRateAlarmTask implements Runnable {
    final ECGDetectionCompleteActivity activity;

    HeartRateAlarmTask(ECGDetectionCompleteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            int heartRate = Integer.parseInt(this.activity.readHeart);
            // Zero is treated as no reading; otherwise 49 or 111 trigger the alarm while 50 and
            // 110 do not.
            if (heartRate != 0 && (heartRate < 50 || heartRate > 110)) {
                this.activity.mediaPlayer = MediaPlayer.create(this.activity, R.raw.fallbackring);
                this.activity.mediaPlayer.setLooping(true);
                this.activity.mediaPlayer.start();
                this.activity.mediaPlayer.setOnErrorListener(new AlarmPlaybackErrorListener(this));
                ConfirmDialogUtil.showConfirmDialog(this.activity, "一级警报", "您的心电出现异常，请检查是否有设备遇到干扰等因素；如没有，建议您立即就诊，并提交给医生确诊并获得治疗.", new AlarmDialogClickListener(this));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
