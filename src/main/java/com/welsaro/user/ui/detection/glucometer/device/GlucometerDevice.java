/*
 * Drives one shared Glucose Profile connection through a singleton. GATT work is queued in
 * requests and sent one item at a time by next(), with busy marking the item in flight; each
 * completion callback clears busy and calls next() again. connect, disconnect, close and the
 * locked GATT callbacks all synchronize on the same instance. Those callbacks first ignore any
 * BluetoothGatt other than the current one. Measurements are parsed on the Bluetooth thread, but
 * records is written only inside events posted to the main looper for the listener set through
 * onData.
 */
package com.welsaro.user.ui.detection.glucometer.device;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.welsaro.user.ui.detection.glucometer.bluetooth.GlucometerListener;
import com.welsaro.user.ui.detection.glucometer.bluetooth.GlucoseRecord;
import com.welsaro.user.ui.detection.glucometer.callback.GlucometerDeviceCallback;
import com.welsaro.user.ui.detection.glucometer.callback.GlucometerStatusCallback;

import java.util.Calendar;
import java.util.LinkedList;
import java.util.UUID;

/**
 * The glucometer link: a Glucose Profile client. After connecting it turns on glucose
 * measurement (and context) notifications and record access control point indications, reads
 * the battery level if the device has one, and then asks the device for its last stored record.
 * Records land in getRecords() by sequence number. Every listener call is made on the main
 * thread.
 */
public class GlucometerDevice implements GlucometerDeviceCallback<GlucometerStatusCallback> {

    /**
     * These are Bluetooth SIG 16-bit assigned numbers on the standard base UUID. CLIENT_CONFIG is
     * the descriptor that is written to switch notifications or indications on.
     */
    static final UUID GLUCOSE_SERVICE = UUID.fromString("00001808-0000-1000-8000-00805f9b34fb");
    static final UUID GLUCOSE_MEASUREMENT = UUID.fromString("00002a18-0000-1000-8000-00805f9b34fb");
    static final UUID GLUCOSE_MEASUREMENT_CONTEXT = UUID.fromString("00002a34-0000-1000-8000-00805f9b34fb");
    static final UUID RECORD_ACCESS_CONTROL_POINT = UUID.fromString("00002a52-0000-1000-8000-00805f9b34fb");
    static final UUID BATTERY_SERVICE = UUID.fromString("0000180f-0000-1000-8000-00805f9b34fb");
    static final UUID BATTERY_LEVEL = UUID.fromString("00002a19-0000-1000-8000-00805f9b34fb");
    static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /** RACP op codes and response values used here. */
    private static final int OP_REPORT_STORED_RECORDS = 1;
    private static final int OP_ABORT = 3;
    private static final int OP_RESPONSE_CODE = 6;
    /**
     * This operator goes in the second byte of a RACP request. OP_RESPONSE_CODE and
     * RESPONSE_NO_RECORDS_FOUND are also 6, but they are read from other bytes of a response, so
     * the values never clash.
     */
    private static final int OPERATOR_LAST_RECORD = 6;
    private static final int RESPONSE_SUCCESS = 1;
    private static final int RESPONSE_OP_CODE_NOT_SUPPORTED = 2;
    private static final int RESPONSE_OPERATOR_NOT_SUPPORTED = 4;
    private static final int RESPONSE_NO_RECORDS_FOUND = 6;
    private static final int RESPONSE_OPERAND_NOT_SUPPORTED = 9;

    /**
     * Created lazily by getInstance, which synchronizes on the class so that only one instance is
     * ever made.
     */
    private static GlucometerDevice instance;

    /**
     * Moves every listener event onto the main looper, whichever thread raised it.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Keyed by sequence number, so a record that arrives twice replaces the earlier one. The array
     * is cleared on each connect.
     */
    private final SparseArray<GlucoseRecord> records = new SparseArray<GlucoseRecord>();
    /**
     * Pending GATT work in send order: descriptors are written, racp is written, and any other
     * characteristic is read.
     */
    private final LinkedList<Object> requests = new LinkedList<Object>();
    private GlucometerListener listener;
    private BluetoothGatt gatt;
    /**
     * The record access control point of the current connection. next() tells an RACP write from a
     * read by comparing against this object.
     */
    private BluetoothGattCharacteristic racp;
    /**
     * True from a successful connect callback until the next disconnect or error. disconnect()
     * uses it to choose between asking the device and closing at once.
     */
    private boolean connected;
    /**
     * True while one GATT request is in flight. The descriptor-write, read and write callbacks
     * clear it, and so does close().
     */
    private boolean busy;

    public static synchronized GlucometerDevice getInstance() {
        if (instance == null) {
            instance = new GlucometerDevice();
        }
        return instance;
    }

    @Override
    public synchronized void connect(Context context, BluetoothDevice device) {
        // Drops any earlier handle and its queue first. Late callbacks from that handle are then
        // ignored, because they no longer match gatt.
        close();
        records.clear();
        // With autoConnect false, the link is attempted directly now instead of waiting for the
        // device to come into range.
        gatt = device.connectGatt(context, false, gattCallback);
    }

    @Override
    public synchronized void disconnect() {
        if (gatt == null) {
            return;
        }
        // A live link is taken down through the device, and onConnectionStateChange later reports
        // the disconnect. Otherwise there is nothing to wait for, so the handle is released here.
        if (connected) {
            gatt.disconnect();
        } else {
            close();
        }
    }

    @Override
    public void onData(GlucometerListener listener) {
        // Set it before connecting to see the early events. Each event goes to whichever listener
        // is set when the event runs, and it is dropped if none is set.
        this.listener = listener;
    }

    /**
     * Resets the connection state so that the next connect starts with an empty queue and no
     * request in flight. records is kept until connect clears it.
     */
    @Override
    public synchronized void close() {
        if (gatt != null) {
            gatt.close();
            gatt = null;
        }
        connected = false;
        busy = false;
        racp = null;
        requests.clear();
    }

    /**
     * Returns the live array, not a copy. It changes on the main thread, so read it there.
     */
    public SparseArray<GlucoseRecord> getRecords() {
        return records;
    }

    private void post(final Event event) {
        mainHandler.post(new Runnable() {
            public void run() {
                // The listener is checked when the event runs, not when it is posted.
                if (listener != null) {
                    event.deliver(listener);
                }
            }
        });
    }

    private interface Event {
        void deliver(GlucometerListener listener);
    }

    /** Sends the next queued descriptor write, read or RACP write unless one is pending. */
    private void next() {
        // BluetoothGatt handles one operation at a time, hence the busy gate. If the platform
        // refuses a call it returns false, busy stays false, and the loop moves on to the
        // following request without retrying the refused one.
        while (!busy && gatt != null && !requests.isEmpty()) {
            Object request = requests.removeFirst();
            if (request instanceof BluetoothGattDescriptor) {
                busy = gatt.writeDescriptor((BluetoothGattDescriptor) request);
            } else {
                BluetoothGattCharacteristic characteristic = (BluetoothGattCharacteristic) request;
                // This is an identity check: only the current RACP object is written, while
                // battery level and any other characteristic are read.
                if (characteristic == racp) {
                    busy = gatt.writeCharacteristic(characteristic);
                } else {
                    busy = gatt.readCharacteristic(characteristic);
                }
            }
        }
    }

    private void enableUpdates(BluetoothGattCharacteristic characteristic, byte[] value) {
        // This call only enables local delivery of changes. The device starts sending once the
        // queued descriptor write reaches it.
        gatt.setCharacteristicNotification(characteristic, true);
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CONFIG);
        // If there is no CLIENT_CONFIG descriptor, nothing is queued, so no enabled event ever
        // comes for that characteristic.
        if (descriptor != null) {
            descriptor.setValue(value);
            requests.add(descriptor);
        }
    }

    /** SFLOAT: 12-bit signed mantissa, 4-bit signed exponent of ten. */
    static float sfloat(byte[] value, int offset) {
        // The value is little-endian 16 bits. For example, bytes 0x38 and 0xC0 give raw 0xC038,
        // which is mantissa 0x038 = 56 and exponent 0xC = 12.
        int raw = (value[offset] & 0xFF) | ((value[offset + 1] & 0xFF) << 8);
        int mantissa = raw & 0x0FFF;
        int exponent = raw >> 12;
        // Both fields are sign-extended: a mantissa of 0x800 or more is negative, and exponent 12
        // becomes -4. The example therefore yields 56 × 10^-4 = 0.0056, which is 5.6 mmol/L
        // expressed in mol/L.
        if (mantissa >= 0x0800) {
            mantissa -= 0x1000;
        }
        if (exponent >= 0x08) {
            exponent -= 0x10;
        }
        return (float) (mantissa * Math.pow(10, exponent));
    }

    /**
     * The layout is flags, sequence number, base time, then the optional fields in flag order. The
     * caller has already checked for the 10 fixed bytes. With flags 0x03 the offset goes 1, 3, 10,
     * then 12 after the time offset and 15 after concentration and type.
     */
    static GlucoseRecord parseMeasurement(byte[] value) {
        int flags = value[0] & 0xFF;
        int offset = 1;
        GlucoseRecord record = new GlucoseRecord();
        record.sequenceNumber = (value[offset] & 0xFF) | ((value[offset + 1] & 0xFF) << 8);
        offset += 2;
        // The base time is a two-byte little-endian year followed by one byte each for month, day,
        // hour, minute and second. The month is 1-based, hence the -1 for Calendar.
        int year = (value[offset] & 0xFF) | ((value[offset + 1] & 0xFF) << 8);
        Calendar time = Calendar.getInstance();
        // clear() zeroes the milliseconds and the other fields that set() leaves alone.
        time.clear();
        time.set(year, (value[offset + 2] & 0xFF) - 1, value[offset + 3] & 0xFF,
                value[offset + 4] & 0xFF, value[offset + 5] & 0xFF, value[offset + 6] & 0xFF);
        record.time = time;
        offset += 7;
        if ((flags & 0x01) != 0) {
            // The time offset is a signed 16-bit count of minutes, hence the short cast. A value
            // of -60 moves the time back one hour.
            record.timeOffset = (short) ((value[offset] & 0xFF) | ((value[offset + 1] & 0xFF) << 8));
            time.add(Calendar.MINUTE, record.timeOffset);
            offset += 2;
        }
        if ((flags & 0x02) != 0) {
            record.concentration = sfloat(value, offset);
            // Bit 0x04 selects mol/L over kg/L. The byte after the SFLOAT holds the type in its
            // low nibble and the sample location in its high nibble.
            record.unit = (flags & 0x04) != 0 ? GlucoseRecord.UNIT_MOLPL : GlucoseRecord.UNIT_KGPL;
            int typeAndLocation = value[offset + 2] & 0xFF;
            record.type = typeAndLocation & 0x0F;
            record.sampleLocation = typeAndLocation >> 4;
            offset += 3;
        }
        // The status word is read only when both of its bytes are present.
        if ((flags & 0x08) != 0 && value.length >= offset + 2) {
            record.status = (value[offset] & 0xFF) | ((value[offset + 1] & 0xFF) << 8);
        }
        return record;
    }

    /**
     * Every callback except onCharacteristicChanged locks the device instance, the same lock that
     * connect, disconnect and close take.
     */
    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {

        @Override
        public void onConnectionStateChange(BluetoothGatt g, final int status, int newState) {
            synchronized (GlucometerDevice.this) {
                // Ignores callbacks from a handle that close() has already released or that
                // connect has replaced.
                if (g != gatt) {
                    return;
                }
                // Service discovery starts at once, and its result arrives in
                // onServicesDiscovered.
                if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                    connected = true;
                    g.discoverServices();
                    post(new Event() {
                        public void deliver(GlucometerListener l) {
                            l.onDeviceConnected();
                        }
                    });
                } else if (status != BluetoothGatt.GATT_SUCCESS) {
                    // Any failure status counts as an error whatever newState says, and the link
                    // is treated as down.
                    connected = false;
                    post(new Event() {
                        public void deliver(GlucometerListener l) {
                            l.onError("连接血糖仪出错", status);
                        }
                    });
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    connected = false;
                    post(new Event() {
                        public void deliver(GlucometerListener l) {
                            l.onDeviceDisconnected();
                        }
                    });
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            synchronized (GlucometerDevice.this) {
                if (g != gatt) {
                    return;
                }
                // A failed discovery takes the same path as a device that lacks the glucose
                // service.
                BluetoothGattService glucose = status == BluetoothGatt.GATT_SUCCESS ? g.getService(GLUCOSE_SERVICE) : null;
                BluetoothGattCharacteristic measurement = glucose == null ? null : glucose.getCharacteristic(GLUCOSE_MEASUREMENT);
                racp = glucose == null ? null : glucose.getCharacteristic(RECORD_ACCESS_CONTROL_POINT);
                // Both the measurement and RACP characteristics are required. If either is
                // missing, the device is reported unsupported and disconnected.
                if (measurement == null || racp == null) {
                    post(new Event() {
                        public void deliver(GlucometerListener l) {
                            l.onDeviceNotSupported();
                        }
                    });
                    g.disconnect();
                    return;
                }
                BluetoothGattService battery = g.getService(BATTERY_SERVICE);
                final BluetoothGattCharacteristic batteryLevel = battery == null ? null : battery.getCharacteristic(BATTERY_LEVEL);
                post(new Event() {
                    public void deliver(GlucometerListener l) {
                        l.onServicesDiscovered(batteryLevel != null);
                    }
                });
                // Queue order matters here: measurement and context notifications and RACP
                // indications are switched on before the RACP request, so its records and its
                // response have a way to arrive. The battery read is queued in between.
                enableUpdates(measurement, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                BluetoothGattCharacteristic context = glucose.getCharacteristic(GLUCOSE_MEASUREMENT_CONTEXT);
                if (context != null) {
                    enableUpdates(context, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                }
                enableUpdates(racp, BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
                if (batteryLevel != null) {
                    requests.add(batteryLevel);
                }
                // 请求最后一条记录
                racp.setValue(new byte[]{OP_REPORT_STORED_RECORDS, OPERATOR_LAST_RECORD});
                // Queued last: op code 1 (report stored records) with operator 6 (last record).
                // The answer arrives as measurement notifications followed by a RACP indication.
                requests.add(racp);
                // Starts the chain; every completion callback calls next() to send the following
                // item.
                next();
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            synchronized (GlucometerDevice.this) {
                if (g != gatt) {
                    return;
                }
                // The pending request is finished whatever its status, so the queue can move on.
                busy = false;
                // The UUID of the descriptor's characteristic decides which enable event is
                // raised.
                final UUID uuid = descriptor.getCharacteristic().getUuid();
                // A failed write raises no event, and the queue still continues.
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    post(new Event() {
                        public void deliver(GlucometerListener l) {
                            if (GLUCOSE_MEASUREMENT.equals(uuid)) {
                                l.onGlucoseMeasurementNotificationEnabled();
                            } else if (GLUCOSE_MEASUREMENT_CONTEXT.equals(uuid)) {
                                l.onGlucoseMeasurementContextNotificationEnabled();
                            } else if (RECORD_ACCESS_CONTROL_POINT.equals(uuid)) {
                                l.onRecordAccessControlPointIndicationsEnabled();
                            }
                        }
                    });
                }
                next();
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            synchronized (GlucometerDevice.this) {
                if (g != gatt) {
                    return;
                }
                busy = false;
                byte[] value = characteristic.getValue();
                // Only a successful battery-level read with at least one byte is reported. The
                // first byte, read unsigned, is the level.
                if (status == BluetoothGatt.GATT_SUCCESS && BATTERY_LEVEL.equals(characteristic.getUuid())
                        && value != null && value.length > 0) {
                    final int level = value[0] & 0xFF;
                    post(new Event() {
                        public void deliver(GlucometerListener l) {
                            l.onBatteryValueReceived(level);
                        }
                    });
                }
                next();
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, final int status) {
            synchronized (GlucometerDevice.this) {
                if (g != gatt) {
                    return;
                }
                busy = false;
                // Success raises nothing here; the outcome of the request arrives later as a RACP
                // indication in onCharacteristicChanged.
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    post(new Event() {
                        public void deliver(GlucometerListener l) {
                            l.onError("请求血糖记录失败", status);
                        }
                    });
                }
                next();
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            // This callback runs without the lock and without the gatt check. Parsing happens
            // here, and storing happens on the main thread.
            final byte[] value = characteristic.getValue();
            if (value == null || value.length == 0) {
                return;
            }
            UUID uuid = characteristic.getUuid();
            // Ten bytes cover the flags, sequence number and base time, which is the part
            // parseMeasurement always reads.
            if (GLUCOSE_MEASUREMENT.equals(uuid) && value.length >= 10) {
                final GlucoseRecord record = parseMeasurement(value);
                post(new Event() {
                    public void deliver(GlucometerListener l) {
                        // The record is stored inside the event, so records changes only on the
                        // main thread and only when a listener is set at that moment.
                        records.put(record.sequenceNumber, record);
                        l.onDatasetChanged();
                    }
                });
            } else if (RECORD_ACCESS_CONTROL_POINT.equals(uuid) && value.length >= 4
                    && (value[0] & 0xFF) == OP_RESPONSE_CODE) {
                // In a RACP response, byte 0 is op code 6, byte 1 is the operator, byte 2 is the
                // request op code being answered, and byte 3 is the response value.
                final int requestOpCode = value[2] & 0xFF;
                final int response = value[3] & 0xFF;
                post(new Event() {
                    public void deliver(GlucometerListener l) {
                        // "No records found" still counts as a completed operation. An answer to
                        // an abort request is reported as aborted instead.
                        if (response == RESPONSE_SUCCESS || response == RESPONSE_NO_RECORDS_FOUND) {
                            if (requestOpCode == OP_ABORT) {
                                l.onOperationAborted();
                            } else {
                                l.onOperationCompleted();
                            }
                        } else if (response == RESPONSE_OP_CODE_NOT_SUPPORTED
                                || response == RESPONSE_OPERATOR_NOT_SUPPORTED
                                || response == RESPONSE_OPERAND_NOT_SUPPORTED) {
                            l.onOperationNotSupported();
                        } else {
                            l.onOperationFailed();
                        }
                        // Raised after every RACP response, so the view can refresh once a
                        // transfer ends.
                        l.onDatasetChanged();
                    }
                });
            }
        }
    };
}
