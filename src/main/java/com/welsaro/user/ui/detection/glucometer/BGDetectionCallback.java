/*
 * Receives glucometer events through GlucometerListener for BGDetectionActivity, logging each one
 * and acting on a few. Connection events keep the activity's connected flag and connector in step.
 * onError falls through to the same teardown as a disconnect. No view is touched directly: each
 * screen update is wrapped in a small runnable that holds this callback and is posted with
 * runOnUiThread, so the runnables reach the activity through callback.activity. The other events,
 * such as bonding and record-access notifications, are only logged.
 */
package com.welsaro.user.ui.detection.glucometer;

import com.welsaro.user.R;
import com.welsaro.user.uitl.LogUtil;
import com.welsaro.user.view.DialogUtil;
import com.welsaro.user.view.ToastUtil;
import com.welsaro.user.ui.detection.glucometer.bluetooth.GlucometerListener;

class BGDetectionCallback implements GlucometerListener {
    /**
     * Shared with every runnable this class posts, which read and write the screen's fields
     * through it.
     */
    final BGDetectionActivity activity;

    BGDetectionCallback(BGDetectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDeviceNotSupported() {
        LogUtil.logError("44444444444onDeviceNotSupported",
                "onDeviceNotSupported");
        ToastUtil.show(activity, R.string.not_supported);
    }

    @Override
    public void onBatteryValueReceived(int value) {
        LogUtil.logError("999999999onBatteryValueReceived",
                "onBatteryValueReceived:" + value);
        // The battery value is logged but not handed on, because BatteryValueRunnable receives
        // only this callback.
        activity.runOnUiThread(new BatteryValueRunnable(this));
    }

    @Override
    public void onError(final String message, final int errorCode) {
        LogUtil.logError("33333333onError", "onError");
        LogUtil.logError(
                activity.className,
                "Error occured: " + message
                        + ",  error code: " + errorCode);
        ToastUtil.show(activity, message + " (" + errorCode + ")");
        // Reusing the disconnect path means an error also clears connected, closes the connector
        // and posts DisconnectedRunnable.
        onDeviceDisconnected();
    }

    @Override
    public void onServicesDiscovered(final boolean optionalServicesFound) {
        LogUtil.logError("111111onServicesDiscovered",
                "onServicesDiscovered");
    }

    @Override
    public void onDeviceDisconnected() {
        LogUtil.logError("555555555555onDeviceDisconnected",
                "onDeviceDisconnected");
        // connected is true only between onDeviceConnected and a disconnect or error.
        activity.connected = false;
        // The connector is closed before the UI is told, so DisconnectedRunnable runs with the
        // link already released.
        activity.connector.close();
        activity.runOnUiThread(new DisconnectedRunnable(this));
    }

    @Override
    public void onNumberOfRecordsRequested(int numberOfRecords) {
        LogUtil.logError("GGGGGGGGGGGonNumberOfRecordsRequested",
                "onNumberOfRecordsRequested");
    }

    @Override
    public void onDeviceConnected() {
        LogUtil.logError("66666666666onDeviceConnected",
                "onDeviceConnected");
        // Cancelling the pending timeout stops it from firing after a successful connection.
        // Setting the field to null makes a repeated connect event skip this block.
        if (activity.timeoutTimer != null) {
            activity.timeoutTimer.cancel();
            activity.timeoutTimer = null;
        }
        DialogUtil.dismissLoadingDialog();
        // Set before ConnectedRunnable is posted, so code on the UI thread sees connected as true
        // when it runs.
        activity.connected = true;
        activity.runOnUiThread(new ConnectedRunnable(this));
    }

    @Override
    public void onBondingRequired() {
        LogUtil.logError("77777777777onBondingRequired",
                "onBondingRequired");
    }

    @Override
    public void onBonded() {
        LogUtil.logError("888888888onBonded", "onBonded");
    }

    @Override
    public void onRecordAccessControlPointIndicationsEnabled() {
        LogUtil.logError(
                "AAAAAAAAAAonRecordAccessControlPointIndicationsEnabled",
                "onRecordAccessControlPointIndicationsEnabled");
    }

    @Override
    public void onOperationNotSupported() {
        ToastUtil.show(activity, "10");
        LogUtil.logError("CCCCCCCCConOperationNotSupported",
                "onOperationNotSupported");
    }

    @Override
    public void onOperationFailed() {
        LogUtil.logError("DDDDDDDDDDDonOperationFailed",
                "onOperationFailed");
    }

    @Override
    public void onOperationCompleted() {
        LogUtil.logError("EEEEEEEEEonOperationCompleted",
                "onOperationCompleted");
    }

    @Override
    public void onOperationAborted() {
        LogUtil.logError("FFFFFFFFFFonOperationAborted",
                "onOperationAborted");
    }

    @Override
    public void onGlucoseMeasurementNotificationEnabled() {
        LogUtil.logError(
                "HHHHHHHHHHonGlucoseMeasurementNotificationEnabled",
                "onGlucoseMeasurementNotificationEnabled");
    }

    @Override
    public void onGlucoseMeasurementContextNotificationEnabled() {
        LogUtil.logError(
                "JJJJJJJJJJonGlucoseMeasurementContextNotificationEnabled",
                "onGlucoseMeasurementContextNotificationEnabled");
    }

    @Override
    public void onDatasetChanged() {
        LogUtil.logError("KKKKKKKKKKKKonDatasetChanged",
                "onDatasetChanged");
        // DatasetChangedRunnable reads the records back from the activity's device object, so
        // nothing from the event itself is passed along.
        activity.runOnUiThread(new DatasetChangedRunnable(this));
    }
}
