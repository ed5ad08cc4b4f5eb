/*
 * Validates a finished reading before it can be saved, picked by msg.what: 1 checks boValue, 2
 * checks the ECG heart and breathing results, and 3 checks tempResult. A valid reading sets a
 * static pending flag and turns that panel's begin button into a confirm button. An invalid one
 * shows a toast, clears the detecting flag, greys the values out as dashes and restores the begin
 * button. The verdict depends on the values that MPDetectionHandler stored from live device
 * messages before this message is handled.
 */
package com.welsaro.user.ui.detection.multiparametermonitor;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.animation.RotateAnimation;

import com.welsaro.user.R;
import com.welsaro.user.view.ToastUtil;

class MPDetectionCheckHandler extends Handler {
    final MPDetectionActivity activity;

    MPDetectionCheckHandler(MPDetectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // The accepted range is 70 to 100 inclusive, so 70 and 100 pass while 69 or 101
                // fail.
                if (this.activity.boValue < 70 || this.activity.boValue > 100) {
                    ToastUtil.showLong(this.activity, "请正确佩戴血氧检测线10秒后,再点击开始!");
                    // Clearing this static flag makes MPDetectionHandler hide the wave instead of
                    // pushing more live values into the bo display.
                    MPDetectionActivity.boDetecting = false;
                    this.activity.boValueView.setText("——");
                    this.activity.boValueView.setTextColor(Color.parseColor("#8c8c8c"));
                    this.activity.boBpmValueView.setText("——");
                    this.activity.boBpmValueView.setTextColor(Color.parseColor("#8c8c8c"));
                    this.activity.boBeginButton.setText(R.string.begin);
                    this.activity.boBeginButton.setEnabled(true);
                    this.activity.boBeginButton.setTextColor(Color.parseColor("#ffffff"));
                    this.activity.boBeginButton.setBackgroundResource(R.drawable.btn_bottom_bule);
                    return;
                }
                // Once bpSavePending is set, MPDetectionHandler drops later bo readings, so
                // boValue stays at the value validated here.
                MPDetectionActivity.bpSavePending = true;
                this.activity.boSaveDirty = true;
                // The button is relabelled as a confirm button and re-enabled so the user can
                // accept the result.
                this.activity.boBeginButton.setText("确定");
                this.activity.boBeginButton.setEnabled(true);
                this.activity.boBeginButton.setTextColor(Color.parseColor("#ffffff"));
                this.activity.boBeginButton.setBackgroundResource(R.drawable.btn_bottom_bule);
                return;
            case 2:
                // Both bounds are exclusive: heart must be 16 to 349 and breathing 17 to 149, so a
                // heart result of 15 or a breathing result of 150 fails.
                if (this.activity.ecgHeartResult <= 15 || this.activity.ecgHeartResult >= 350 || this.activity.ecgBreatheResult <= 16 || this.activity.ecgBreatheResult >= 150) {
                    ToastUtil.showLong(this.activity, "请正确佩戴心电检测线10秒后,再点击开始!");
                    // Clearing ecgDetecting stops MPDetectionHandler from showing live ECG values.
                    MPDetectionActivity.ecgDetecting = false;
                    this.activity.ecgHeartValueResultView.setText("——");
                    this.activity.ecgHeartValueResultView.setTextColor(Color.parseColor("#8c8c8c"));
                    this.activity.ecgBreatheValueResultView.setText("——");
                    this.activity.ecgBreatheValueResultView.setTextColor(Color.parseColor("#8c8c8c"));
                    this.activity.ecgBeginButton.setText(R.string.begin);
                    this.activity.ecgBeginButton.setEnabled(true);
                    this.activity.ecgBeginButton.setTextColor(Color.parseColor("#ffffff"));
                    this.activity.ecgBeginButton.setBackgroundResource(R.drawable.btn_bottom_bule);
                    return;
                }
                // With bpDetecting set, MPDetectionHandler stops updating the ECG results, which
                // keeps the values just checked.
                MPDetectionActivity.bpDetecting = true;
                this.activity.ecgSaveDirtyFlag = true;
                this.activity.ecgBeginButton.setText("确定");
                this.activity.ecgBeginButton.setEnabled(true);
                this.activity.ecgBeginButton.setTextColor(Color.parseColor("#ffffff"));
                this.activity.ecgBeginButton.setBackgroundResource(R.drawable.btn_bottom_bule);
                return;
            case 3:
                // Both bounds are exclusive, so 36.5 passes while 35.0 and 42.0 fail.
                if (this.activity.tempResult > 35.0f && this.activity.tempResult < 42.0f) {
                    // tempSavePending stops MPDetectionHandler from moving the needle and
                    // overwriting tempResult.
                    MPDetectionActivity.tempSavePending = true;
                    this.activity.tempSaveDirty = true;
                    this.activity.tempBeginButton.setText("确定");
                    this.activity.tempBeginButton.setEnabled(true);
                    this.activity.tempBeginButton.setTextColor(Color.parseColor("#ffffff"));
                    this.activity.tempBeginButton.setBackgroundResource(R.drawable.btn_bottom_bule);
                    return;
                }
                MPDetectionActivity.tempDetecting = false;
                ToastUtil.showLong(this.activity, "请将体温检测线置于腋下10秒后,再点击开始!");
                this.activity.tempValueResultView.setText("——");
                this.activity.tempValueResultView.setTextColor(Color.parseColor("#8c8c8c"));
                this.activity.tempBeginButton.setText(R.string.begin);
                this.activity.tempBeginButton.setEnabled(true);
                this.activity.tempBeginButton.setTextColor(Color.parseColor("#ffffff"));
                this.activity.tempBeginButton.setBackgroundResource(R.drawable.btn_bottom_bule);
                // The rotation runs from 0 to 0 degrees around the icon's own centre (pivot type 1
                // with 0.5), and fill-after keeps the needle at zero.
                RotateAnimation myAnimation = new RotateAnimation(0.0f, 0.0f, 1, 0.5f, 1, 0.5f);
                myAnimation.setDuration(2000);
                myAnimation.setFillAfter(true);
                this.activity.tempNeedleIcon.startAnimation(myAnimation);
                // The entry icon and label go back to their normal look.
                this.activity.tempEntryIcon.setBackgroundResource(R.drawable.mp_ah_normal);
                this.activity.tempEntryLabel.setTextColor(Color.parseColor("#f3b26c"));
                return;
            default:
                return;
        }
    }
}
