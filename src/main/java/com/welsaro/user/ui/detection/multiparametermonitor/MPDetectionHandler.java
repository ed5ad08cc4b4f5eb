/*
 * Applies Bluetooth device events to the detection screen on the handler's thread. Connection
 * events toggle connected and switch panels, and reading messages update the live bo, ECG,
 * temperature and blood pressure displays. Static flags on MPDetectionActivity gate each reading:
 * values reach the screen while a panel is detecting, and once MPDetectionCheckHandler accepts a
 * result its pending flag makes later readings stop overwriting it. Blood pressure works
 * differently: a valid pair is shown at once as the result, and device error codes stop the
 * measurement with a single toast.
 */
package com.welsaro.user.ui.detection.multiparametermonitor;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;

import com.welsaro.user.R;
import com.welsaro.user.uitl.LogUtil;
import com.welsaro.user.view.DialogUtil;
import com.welsaro.user.view.ToastUtil;

/**
 * Routes device messages to the detection screen by msg.what, with arg1 and arg2 carrying
 * readings.
 */
class MPDetectionHandler extends Handler {
    final MPDetectionActivity activity;

    MPDetectionHandler(MPDetectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // For msg.what 0, arg1 picks the dialog: 2 shows the loading dialog, 3 dismisses
                // it, and any other value is ignored.
                switch (msg.arg1) {
                    case 2:
                        DialogUtil.showLoadingDialog(this.activity, "正在初始化设备...", false);
                        return;
                    case 3:
                        DialogUtil.dismissLoadingDialog();
                        return;
                    default:
                        return;
                }
            case 1:
                // Cancelling the timer and nulling the field drops the timer's pending work once a
                // device connects, and later code can see that no timer is active.
                if (this.activity.scanTimer != null) {
                    this.activity.scanTimer.cancel();
                    this.activity.scanTimer = null;
                }
                msg.getData().getString("device_name");
                this.activity.connected = true;
                // On connect, the selection panel is the only panel left visible; every
                // measurement panel and wave view is hidden.
                this.activity.selectPanel.setVisibility(View.VISIBLE);
                this.activity.boPanel.setVisibility(View.GONE);
                this.activity.boWaveView.setVisibility(View.GONE);
                this.activity.bpPanel.setVisibility(View.GONE);
                this.activity.ecgPanel.setVisibility(View.GONE);
                this.activity.ecgWaveView.setVisibility(View.GONE);
                this.activity.tempPanel.setVisibility(View.GONE);
                this.activity.succeedPanel.setVisibility(View.GONE);
                return;
            case 2:
                // A lost link clears connected and closes any loading dialog left over from
                // initialisation.
                this.activity.connected = false;
                ToastUtil.show(this.activity, "蓝牙连接丢失,无法完成检测,请重新开启设备重新连接!");
                DialogUtil.dismissLoadingDialog();
                return;
            case 5:
                // Code 5 also clears connected, then shows a hint that the device must first be
                // paired in the phone's Bluetooth settings.
                this.activity.connected = false;
                DialogUtil.dismissLoadingDialog();
                DialogUtil.showHintDialog(this.activity, "蓝牙提示", "第一次使用多参设备的用户,需到手机设置中的蓝牙功能,对其设备进行蓝牙配对;配对成功,即可连接蓝牙进行检测！");
                return;
            case 9:
                // arg1 carries the bo value and arg2 the bpm. These check copies are stored on
                // every message, even when the result is frozen.
                this.activity.boValueCheck = msg.arg1;
                this.activity.boBpmCheck = msg.arg2;
                LogUtil.logError("boTValue      boTValue", this.activity.boValueCheck + "");
                LogUtil.logError("bobpmTValue    bobpmTValue", this.activity.boBpmCheck + "");
                // After MPDetectionCheckHandler accepts a bo result, live values no longer
                // overwrite boValue and the wave stays hidden.
                if (MPDetectionActivity.bpSavePending) {
                    this.activity.boWaveLayout.setVisibility(View.INVISIBLE);
                    this.activity.boWaveView.setVisibility(View.GONE);
                    return;
                }
                this.activity.boValue = msg.arg1;
                this.activity.boBpm = msg.arg2;
                // Values are always stored, but they are drawn only while boDetecting is set;
                // otherwise the wave is hidden.
                if (MPDetectionActivity.boDetecting) {
                    this.activity.boWaveView.setVisibility(View.VISIBLE);
                    this.activity.setBoValue(msg.arg1);
                    this.activity.setBpmValue(msg.arg2);
                    return;
                }
                this.activity.boWaveLayout.setVisibility(View.INVISIBLE);
                this.activity.boWaveView.setVisibility(View.GONE);
                return;
            case 11:
                // Here arg1 is the breathing rate and arg2 is the heart rate.
                this.activity.ecgBreatheRate = msg.arg1;
                this.activity.ecgHeartRate = msg.arg2;
                LogUtil.logError("ecgHeartTValue      ecgHeartTValue", this.activity.ecgHeartRate + "");
                LogUtil.logError("ecgBreatheTValue    ecgBreatheTValue", this.activity.ecgBreatheRate + "");
                // After MPDetectionCheckHandler accepts the ECG result and sets bpDetecting,
                // readings stop changing the stored results.
                if (MPDetectionActivity.bpDetecting) {
                    this.activity.ecgWaveLayout.setVisibility(View.INVISIBLE);
                    this.activity.ecgWaveView.setVisibility(View.GONE);
                    return;
                }
                // Only in-range readings replace the stored results, so an out-of-range reading
                // keeps the last good value. A heart reading of 120 is kept, while 15 or 350 is
                // dropped; breathing must be 17 to 149.
                if (msg.arg2 > 15 && msg.arg2 < 350) {
                    this.activity.ecgHeartResult = msg.arg2;
                }
                if (msg.arg1 > 16 && msg.arg1 < 150) {
                    this.activity.ecgBreatheResult = msg.arg1;
                }
                if (MPDetectionActivity.ecgDetecting) {
                    this.activity.ecgWaveView.setVisibility(View.VISIBLE);
                    this.activity.setEcgHeartValue(msg.arg2);
                    this.activity.setEcgBreatheValue(msg.arg1);
                    return;
                }
                this.activity.ecgWaveLayout.setVisibility(View.INVISIBLE);
                this.activity.ecgWaveView.setVisibility(View.GONE);
                return;
            case 12:
                // The needle moves only while temperature detection runs and no result is waiting
                // to be saved.
                if (!MPDetectionActivity.tempSavePending && MPDetectionActivity.tempDetecting) {
                    // arg1 is the whole part and arg2 the tenths, so arg1 36 with arg2 5 gives
                    // 36.5.
                    float tempValue = msg.arg1 + msg.arg2 / 10.0f;
                    this.activity.setTempValue(msg.arg1, msg.arg2);
                    this.activity.tempResult = tempValue;
                    this.activity.tempBoxedSpare = 3.6f * tempValue;
                    // Needle angle: 2.25 degrees per unit up to 20, then 4.83 degrees per unit from 45 degrees
                    if (tempValue <= 20.0f) {
                        this.activity.tempBoxedSpare = 2.25f * tempValue;
                    } else {
                        // For 36.5 this gives 45 + 16.5 * 4.83 = 124.695 degrees. Both branches
                        // give 45 degrees at a value of 20.
                        this.activity.tempBoxedSpare = (45.0f + ((tempValue - 20.0f) * 4.83f));
                    }
                    // The sweep starts from the previous angle in tempBoxed, so the needle moves
                    // on from where it last stopped; pivot type 1 with 0.5 is the icon's own
                    // centre.
                    RotateAnimation myAnimation = new RotateAnimation(this.activity.tempBoxed.floatValue(), this.activity.tempBoxedSpare.floatValue(), 1, 0.5f, 1, 0.5f);
                    myAnimation.setDuration(2000);
                    myAnimation.setFillAfter(true);
                    this.activity.tempNeedleIcon.startAnimation(myAnimation);
                    // The new angle is saved as the start of the next sweep; without this, every
                    // sweep would begin from the same old angle.
                    this.activity.tempBoxed = this.activity.tempBoxedSpare;
                    return;
                }
                return;
            case 13:
                // updateBpValues receives the raw pair before any range filtering.
                this.activity.updateBpValues(msg.arg1, msg.arg2);
                // arg1 is accepted only strictly between 40 and 270, and arg2 only strictly
                // between 10 and 215. A rejected value leaves the earlier stored result in place.
                if (msg.arg1 > 40 && msg.arg1 < 270) {
                    this.activity.bpHighResult = msg.arg1;
                }
                if (msg.arg2 > 10 && msg.arg2 < 215) {
                    this.activity.bpLowResult = msg.arg2;
                }
                // The stored pair is checked again because a rejected value leaves the earlier
                // result, which must also be in range before anything is shown.
                if (this.activity.bpHighResult > 40 && this.activity.bpHighResult < 270 && this.activity.bpLowResult > 10 && this.activity.bpLowResult < 215) {
                    this.activity.bpSaveDirty = true;
                    this.activity.bpHeightValueView.setText(this.activity.bpHighResult + "");
                    this.activity.bpLowValueResultView.setText(this.activity.bpLowResult + "");
                    // The average uses integer division, so 121 and 80 give 100.
                    this.activity.bpAverageValueView.setText(((this.activity.bpHighResult + this.activity.bpLowResult) / 2) + "");
                    this.activity.bpCuffValueView.setText("0");
                    this.activity.bpDetectionLayout.setVisibility(View.GONE);
                    this.activity.bpResultPanel.setVisibility(View.VISIBLE);
                    // bpResultShown limits the slide-in animation to the first valid result; later
                    // results update the text without replaying it.
                    if (!this.activity.bpResultShown) {
                        this.activity.bpResultPanel.startAnimation(AnimationUtils.loadAnimation(this.activity, R.anim.in_translate_top));
                        this.activity.bpResultShown = true;
                    }
                    // The measuring animation is stopped and replaced by the static icon.
                    this.activity.bpDetectionGif.clearAnimation();
                    this.activity.bpDetectionGif.setVisibility(View.GONE);
                    this.activity.bpDetectionIcon.setVisibility(View.VISIBLE);
                    return;
                }
                // For an invalid pair, a toast asks for a new measurement and the begin button is
                // relabelled for a retry.
                ToastUtil.show(this.activity, "检测数据错误，请重新检测!");
                this.activity.bpBeginButton.setText("重新检测");
                return;
            case 14:
                this.activity.setBpDetectionValue(msg.arg1, msg.arg2);
                return;
            case 15:
                // Code 15 closes the loading dialog and tells the user that no bound device was
                // found.
                DialogUtil.dismissLoadingDialog();
                DialogUtil.showHintDialog(this.activity, "提示", "对不起没有搜索到您已绑定的设备,请开启绑定设备或重新搜索!");
                return;
            case 16:
                // While bpStopped is true, error messages are ignored, so only the first error
                // code raises a toast.
                if (!this.activity.bpStopped) {
                    // arg1 picks the text: 3, 4 or 16, 5, 7 and 8 each have their own message, and
                    // 6 and any other code get the same generic error text.
                    if (msg.arg1 == 3) {
                        ToastUtil.showLong(this.activity, "过压保护,请过一段时间后再测量血压");
                        this.activity.bpStopped = true;
                        return;
                    } else if (msg.arg1 == 4 || msg.arg1 == 16) {
                        ToastUtil.showLong(this.activity, "袖带太松或未连接,请佩戴好袖带后再进行血压测量");
                        this.activity.bpStopped = true;
                        return;
                    } else if (msg.arg1 == 5) {
                        ToastUtil.showLong(this.activity, "测量时间过长,请过一段时间后再测量血压");
                        this.activity.bpStopped = true;
                        return;
                    } else if (msg.arg1 == 6) {
                        ToastUtil.showLong(this.activity, "测量出错!");
                        this.activity.bpStopped = true;
                        return;
                    } else if (msg.arg1 == 7) {
                        ToastUtil.showLong(this.activity, "测量中有干扰!");
                        this.activity.bpStopped = true;
                        return;
                    } else if (msg.arg1 == 8) {
                        ToastUtil.showLong(this.activity, "测量超出范围");
                        this.activity.bpStopped = true;
                        return;
                    } else {
                        ToastUtil.showLong(this.activity, "测量出错!");
                        this.activity.bpStopped = true;
                        return;
                    }
                }
                return;
            default:
                return;
        }
    }
}
