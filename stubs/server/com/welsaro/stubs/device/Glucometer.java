/*
 * Stand-in for the glucometer ("CADY..."): a Bluetooth Glucose Profile server (see BleDevice for the
 * Bluetooth side). measure() stores a reading as the meter does after a test strip; when the phone
 * asks over the record access control point (01 01 all records, 01 06 the last one) the meter
 * notifies those records on Glucose Measurement (flags 06: concentration in mol/L, SFLOAT, type and
 * sample location) and then indicates 06 00 01 <01 done | 06 no records>.
 */
package com.welsaro.stubs.device;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

public class Glucometer extends BleDevice {

    static final UUID GLUCOSE = UUID.fromString("00001808-0000-1000-8000-00805f9b34fb");
    static final UUID MEASUREMENT = UUID.fromString("00002a18-0000-1000-8000-00805f9b34fb");
    static final UUID RACP = UUID.fromString("00002a52-0000-1000-8000-00805f9b34fb");

    private final BluetoothGattCharacteristic measurement;
    private final BluetoothGattCharacteristic racp;
    private final List<byte[]> records = new ArrayList<byte[]>();

    public Glucometer(String name, String address) {
        super(name, address);
        BluetoothGattService gls = new BluetoothGattService(GLUCOSE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        measurement = characteristic(gls, MEASUREMENT, BluetoothGattCharacteristic.PROPERTY_NOTIFY);
        racp = characteristic(gls, RACP,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_INDICATE);
        services.add(gls);
    }

    /** A reading in mmol/L, stored with the meter's clock. */
    public synchronized void measure(double mmolPerLitre) {
        int seq = records.size() + 1;
        Calendar now = Calendar.getInstance();
        int mantissa = (int) Math.round(mmolPerLitre * 10);
        int sfloat = (0xC << 12) | (mantissa & 0x0FFF); // mantissa x 10^-4 mol/L
        int year = now.get(Calendar.YEAR);
        records.add(new byte[]{0x06, (byte) seq, (byte) (seq >> 8), (byte) year, (byte) (year >> 8),
                (byte) (now.get(Calendar.MONTH) + 1), (byte) now.get(Calendar.DAY_OF_MONTH),
                (byte) now.get(Calendar.HOUR_OF_DAY), (byte) now.get(Calendar.MINUTE), (byte) now.get(Calendar.SECOND),
                (byte) sfloat, (byte) (sfloat >> 8), 0x11});
    }

    @Override
    protected synchronized void onWritten(BluetoothGattCharacteristic c, byte[] value) {
        if (!RACP.equals(c.getUuid()) || value.length < 2) {
            return;
        }
        if (value[0] != 0x01) {
            notifyPhone(racp, new byte[]{0x06, 0x00, value[0], 0x02});
            return;
        }
        List<byte[]> asked = value[1] == 0x01 ? records : value[1] == 0x06
                ? records.subList(Math.max(0, records.size() - 1), records.size()) : null;
        if (asked == null) {
            notifyPhone(racp, new byte[]{0x06, 0x00, 0x01, 0x04});
            return;
        }
        for (byte[] r : asked) {
            notifyPhone(measurement, r);
        }
        notifyPhone(racp, new byte[]{0x06, 0x00, 0x01, (byte) (asked.isEmpty() ? 0x06 : 0x01)});
    }
}
