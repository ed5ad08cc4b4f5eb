/*
 * Stand-in for a Bluetooth LE device as the phone sees it, on Robolectric's Bluetooth shadows (the
 * host's Bluetooth). It advertises its name to running LE scans and, when the phone connects over
 * GATT, plays the peripheral: it offers its services, takes the phone's writes and sends
 * notifications and indications. As on a phone, the phone's GATT callbacks arrive later on another
 * thread (the "radio"), never inside the call that caused them. Subclasses model the device's own
 * protocol; this class alone is a device that advertises and accepts connections but offers nothing.
 */
package com.welsaro.stubs.device;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;

import org.robolectric.shadows.ShadowBluetoothGatt;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

public class BleDevice {

    static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /** The device as the phone's Bluetooth stack knows it. */
    public final BluetoothDevice device;
    protected final List<BluetoothGattService> services = new ArrayList<BluetoothGattService>();
    /** Everything the device does towards the phone happens here, in order. */
    protected final ScheduledExecutorService radio = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "radio");
        t.setDaemon(true);
        return t;
    });
    private BluetoothGatt gatt;
    private BluetoothGattCallback phone;
    private boolean linked;

    public BleDevice(String name, String address) {
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(this::accept);
    }

    /** Sends one advertisement to every LE scan the phone is running; true if one was running. */
    public boolean advertise() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        boolean heard = false;
        for (BluetoothAdapter.LeScanCallback scan : new ArrayList<BluetoothAdapter.LeScanCallback>(
                shadowOf(adapter).getLeScanCallbacks())) {
            scan.onLeScan(device, -60, new byte[0]);
            heard = true;
        }
        return heard;
    }

    /** The GATT links the phone opened to this device. */
    public List<BluetoothGatt> connections() {
        return shadowOf(device).getBluetoothGatts();
    }

    public synchronized boolean isLinked() {
        return linked;
    }

    /** Switches the device off. */
    public void off() {
        radio.shutdownNow();
    }

    protected static BluetoothGattCharacteristic characteristic(BluetoothGattService service, UUID uuid, int properties) {
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(uuid, properties,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        if ((properties & (BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_INDICATE)) != 0) {
            c.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG,
                    BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        }
        service.addCharacteristic(c);
        return c;
    }

    /** Hooks of the device's protocol (called on the radio, after the phone got its answer). */
    protected void onLinked() {
    }

    protected void onUnlinked() {
    }

    protected void onDescriptorWritten(BluetoothGattDescriptor descriptor, byte[] value) {
    }

    protected void onWritten(BluetoothGattCharacteristic characteristic, byte[] value) {
    }

    /** Sends a notification or indication of the characteristic with this value to the phone. */
    protected synchronized void notifyPhone(final BluetoothGattCharacteristic characteristic, final byte[] value) {
        final BluetoothGatt g = gatt;
        final BluetoothGattCallback cb = phone;
        radio.execute(() -> {
            if (isOpen(g)) {
                characteristic.setValue(value);
                cb.onCharacteristicChanged(g, characteristic, value.clone());
            }
        });
    }

    private boolean isOpen(BluetoothGatt g) {
        synchronized (this) {
            return linked && g == gatt && !shadowOf(g).isClosed();
        }
    }

    /** The phone called connectGatt: take the link over and accept it a moment later. */
    private synchronized void accept(final BluetoothGatt g) {
        final ShadowBluetoothGatt shadow = shadowOf(g);
        gatt = g;
        phone = shadow.getGattCallback();
        shadow.setGattCallback(new Air(g, phone));
        for (BluetoothGattService s : services) {
            shadow.addDiscoverableService(s);
            for (BluetoothGattCharacteristic c : s.getCharacteristics()) {
                shadow.allowCharacteristicNotification(c);
            }
        }
        radio.schedule(() -> {
            synchronized (BleDevice.this) {
                linked = true;
            }
            g.connect();
        }, 50, TimeUnit.MILLISECONDS);
    }

    /**
     * What the phone's stack reports for this link. The shadow calls it at once; it is passed on to
     * the phone's own callback later, on the radio, and the device reacts after that.
     */
    private class Air extends BluetoothGattCallback {
        final BluetoothGatt g;
        final BluetoothGattCallback cb;

        Air(BluetoothGatt g, BluetoothGattCallback cb) {
            this.g = g;
            this.cb = cb;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, final int status, final int newState) {
            radio.execute(() -> {
                if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    synchronized (BleDevice.this) {
                        linked = false;
                    }
                    onUnlinked();
                }
                if (!shadowOf(g).isClosed()) {
                    cb.onConnectionStateChange(g, status, newState);
                }
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    onLinked();
                }
            });
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, final int status) {
            radio.execute(() -> {
                if (isOpen(g)) {
                    cb.onServicesDiscovered(g, status);
                }
            });
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, final BluetoothGattDescriptor descriptor, final int status) {
            final byte[] value = descriptor.getValue().clone();
            radio.execute(() -> {
                if (isOpen(g)) {
                    cb.onDescriptorWrite(g, descriptor, status);
                    onDescriptorWritten(descriptor, value);
                }
            });
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, final BluetoothGattCharacteristic c, final int status) {
            final byte[] value = c.getValue().clone();
            radio.execute(() -> {
                if (isOpen(g)) {
                    cb.onCharacteristicWrite(g, c, status);
                    onWritten(c, value);
                }
            });
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, final BluetoothGattCharacteristic c, final byte[] value,
                final int status) {
            radio.execute(() -> {
                if (isOpen(g)) {
                    cb.onCharacteristicRead(g, c, value, status);
                }
            });
        }
    }
}
