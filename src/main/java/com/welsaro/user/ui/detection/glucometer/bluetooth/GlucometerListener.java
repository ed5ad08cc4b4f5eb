package com.welsaro.user.ui.detection.glucometer.bluetooth;

/**
 * Events of a glucometer link (Bluetooth Glucose Profile). GlucometerDevice calls them on the
 * Bluetooth thread.
 */
public interface GlucometerListener {

    void onDeviceConnected();

    void onDeviceDisconnected();

    /** Services found; optionalServicesFound tells whether the battery service is there too. */
    void onServicesDiscovered(boolean optionalServicesFound);

    void onBondingRequired();

    void onBonded();

    void onGlucoseMeasurementNotificationEnabled();

    void onGlucoseMeasurementContextNotificationEnabled();

    void onRecordAccessControlPointIndicationsEnabled();

    void onNumberOfRecordsRequested(int numberOfRecords);

    void onOperationCompleted();

    void onOperationFailed();

    void onOperationAborted();

    void onOperationNotSupported();

    /** The stored records changed (a record arrived or an operation ended). */
    void onDatasetChanged();

    void onBatteryValueReceived(int value);

    /** The device has no glucose service. */
    void onDeviceNotSupported();

    void onError(String message, int errorCode);
}
