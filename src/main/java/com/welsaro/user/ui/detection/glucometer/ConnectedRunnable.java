/*
 * Posted to the UI thread by BGDetectionCallback after it marks the activity connected; run takes
 * no action.
 */
package com.welsaro.user.ui.detection.glucometer;

class ConnectedRunnable implements Runnable {
    final com.welsaro.user.ui.detection.glucometer.BGDetectionCallback callback;

    ConnectedRunnable(com.welsaro.user.ui.detection.glucometer.BGDetectionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
    }
}
