/*
 * Posted to the UI thread by BGDetectionCallback when a battery value arrives; run takes no action
 * and receives no value.
 */
package com.welsaro.user.ui.detection.glucometer;

class BatteryValueRunnable implements Runnable {
    final com.welsaro.user.ui.detection.glucometer.BGDetectionCallback callback;

    BatteryValueRunnable(com.welsaro.user.ui.detection.glucometer.BGDetectionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
    }
}
