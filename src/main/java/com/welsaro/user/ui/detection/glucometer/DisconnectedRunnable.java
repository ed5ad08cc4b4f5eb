/*
 * Posted to the UI thread by BGDetectionCallback after it clears connected and closes the
 * connector; run takes no action.
 */
package com.welsaro.user.ui.detection.glucometer;

class DisconnectedRunnable implements Runnable {
    final com.welsaro.user.ui.detection.glucometer.BGDetectionCallback callback;

    DisconnectedRunnable(com.welsaro.user.ui.detection.glucometer.BGDetectionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
    }
}
