/*
 * Stand-in for the ECG recorder ("RA..."): a Terminal I/O (TIO) UART peripheral over GATT, with the
 * recorder's command protocol on top (see BleDevice for the Bluetooth side).
 *
 * TIO: service FEFB with UART data RX (the phone writes), UART data TX (the recorder notifies),
 * credits RX (the phone grants the recorder notifications) and credits TX (the recorder indicates
 * the writes it grants the phone). Once the phone has turned on the updates and granted its first
 * credits, the recorder grants its own; every notification spends one of the phone's credits.
 *
 * Commands (FF op ... xor FF): 01 connect check -> FF 01 00 FF; 02 time -> FF 02 00 FF; 03 battery
 * -> FF 03 00 <percent> FF; 04 with 01 after the mode byte = start -> FF 04 00 FF, then a 6-lead
 * stream at 200 samples a second in frames FF <5 header bytes> <3 samples of 4 bytes> <check> FF;
 * 04 with 02 (stop) or 04 (end of the session) stops the stream. The wearer's heart beats at
 * heartRate: lead II carries a QRS spike and a T wave per beat.
 */
package com.welsaro.stubs.device;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class EcgRecorder extends BleDevice {

    static final UUID TIO = UUID.fromString("0000fefb-0000-1000-8000-00805f9b34fb");
    static final UUID UART_RX = UUID.fromString("00000001-0000-1000-8000-008025000000");
    static final UUID UART_TX = UUID.fromString("00000002-0000-1000-8000-008025000000");
    static final UUID CREDITS_RX = UUID.fromString("00000003-0000-1000-8000-008025000000");
    static final UUID CREDITS_TX = UUID.fromString("00000004-0000-1000-8000-008025000000");
    static final int RATE = 200;
    static final int GRANT = 32;

    private final BluetoothGattCharacteristic uartTx;
    private final BluetoothGattCharacteristic creditsTx;
    public int battery = 85;
    public int heartRate = 75;
    /** Every command frame the phone sent, as written (FF ... FF). */
    public final List<byte[]> commands = new ArrayList<byte[]>();
    /** Samples sent so far. */
    public volatile int sent;

    private final ByteArrayOutputStream received = new ByteArrayOutputStream();
    private final LinkedList<byte[]> outbox = new LinkedList<byte[]>();
    private boolean updatesOn;
    private boolean granted;
    private int phoneCredits;
    private int myCredits;
    private ScheduledFuture<?> stream;
    private int seq;

    public EcgRecorder(String name, String address) {
        super(name, address);
        BluetoothGattService tio = new BluetoothGattService(TIO, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        characteristic(tio, UART_RX, BluetoothGattCharacteristic.PROPERTY_WRITE);
        uartTx = characteristic(tio, UART_TX, BluetoothGattCharacteristic.PROPERTY_NOTIFY);
        characteristic(tio, CREDITS_RX, BluetoothGattCharacteristic.PROPERTY_WRITE);
        creditsTx = characteristic(tio, CREDITS_TX, BluetoothGattCharacteristic.PROPERTY_INDICATE);
        services.add(tio);
    }

    public synchronized boolean isStreaming() {
        return stream != null;
    }

    @Override
    protected void onDescriptorWritten(BluetoothGattDescriptor descriptor, byte[] value) {
        if (CREDITS_TX.equals(descriptor.getCharacteristic().getUuid())) {
            updatesOn = Arrays.equals(value, BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
        }
    }

    @Override
    protected synchronized void onWritten(BluetoothGattCharacteristic c, byte[] value) {
        if (CREDITS_RX.equals(c.getUuid())) {
            phoneCredits += value[0] & 0xFF;
            if (!granted && updatesOn) {
                granted = true;
                grant();
            }
            pump();
        } else if (UART_RX.equals(c.getUuid())) {
            if (--myCredits <= GRANT / 2) {
                grant();
            }
            received.write(value, 0, value.length);
            byte[] all = received.toByteArray();
            int start = -1;
            int used = 0;
            for (int i = 0; i < all.length; i++) {
                if (all[i] != (byte) 0xFF) {
                    continue;
                }
                if (start < 0) {
                    start = i;
                } else if (i == start + 1) {
                    start = i;
                } else {
                    command(Arrays.copyOfRange(all, start, i + 1));
                    start = -1;
                    used = i + 1;
                }
            }
            received.reset();
            received.write(all, used, all.length - used);
        }
    }

    @Override
    protected synchronized void onUnlinked() {
        stopStream();
    }

    private void grant() {
        myCredits += GRANT;
        notifyPhone(creditsTx, new byte[]{(byte) GRANT});
    }

    private void command(byte[] frame) {
        commands.add(frame);
        switch (frame[1]) {
            case 0x01:
                send(new byte[]{(byte) 0xFF, 0x01, 0x00, (byte) 0xFF});
                break;
            case 0x02:
                send(new byte[]{(byte) 0xFF, 0x02, 0x00, (byte) 0xFF});
                break;
            case 0x03:
                send(new byte[]{(byte) 0xFF, 0x03, 0x00, (byte) battery, (byte) 0xFF});
                break;
            case 0x04:
                if (frame.length > 3 && frame[3] == 0x01) {
                    send(new byte[]{(byte) 0xFF, 0x04, 0x00, (byte) 0xFF});
                    if (stream == null) {
                        stream = radio.scheduleAtFixedRate(this::frame, 20, 1000 * 3 / RATE, TimeUnit.MILLISECONDS);
                    }
                } else {
                    stopStream();
                }
                break;
            default:
                break;
        }
    }

    private void stopStream() {
        if (stream != null) {
            stream.cancel(false);
            stream = null;
        }
    }

    /** One frame of three samples. */
    private synchronized void frame() {
        if (stream == null || outbox.size() > 50) {
            return;
        }
        byte[] f = new byte[20];
        f[0] = (byte) 0xFF;
        f[1] = 0x05;
        f[2] = 0x00;
        f[3] = (byte) ((seq >> 7) & 0x7F);
        f[4] = (byte) (seq & 0x7F);
        f[5] = 0x0C;
        seq++;
        int check = 0;
        for (int k = 0; k < 3; k++) {
            byte[] sample = sample(sent++, heartRate);
            System.arraycopy(sample, 0, f, 6 + 4 * k, 4);
            for (byte b : sample) {
                check ^= b;
            }
        }
        f[18] = (byte) (check & 0x7F);
        f[19] = (byte) 0xFF;
        send(f);
    }

    /** Sample n of the wearer's 6-lead ECG as the recorder codes it (4 bytes; leads I and II, 12 bits each). */
    static byte[] sample(int n, int heartRate) {
        int lead2 = 2048 + wave(n, heartRate);
        int lead1 = 2048 + (lead2 - 2048) * 3 / 5;
        int u1 = lead1 >> 4;
        int u2 = ((lead1 & 0x0F) << 4) | (lead2 >> 8);
        int u3 = lead2 & 0xFF;
        return new byte[]{(byte) (0x80 | (u1 >> 7) | ((u2 >> 7) << 1) | ((u3 >> 7) << 2)), (byte) (u1 & 0x7F),
                (byte) (u2 & 0x7F), (byte) (u3 & 0x7F)};
    }

    /** A recording as the app stores it: the samples of so many seconds, one after another. */
    public static byte[] recording(int seconds, int heartRate) {
        byte[] file = new byte[seconds * RATE * 4];
        for (int n = 0; n < seconds * RATE; n++) {
            System.arraycopy(sample(n, heartRate), 0, file, 4 * n, 4);
        }
        return file;
    }

    /** Lead II around its baseline at sample n: a QRS spike and a T wave once per beat. */
    private static int wave(int n, int heartRate) {
        int p = n % (RATE * 60 / heartRate);
        if (p < 4) {
            return -40 * p;
        } else if (p < 10) {
            return -160 + (p - 4) * 160;
        } else if (p < 16) {
            return 800 - (p - 10) * 180;
        } else if (p < 22) {
            return -280 + (p - 16) * 47;
        } else if (p >= 50 && p < 80) {
            return (int) (120 * Math.sin(Math.PI * (p - 50) / 30.0));
        }
        return 0;
    }

    /** Queues a UART notification; it goes out while the phone has credits left for it. */
    private void send(byte[] data) {
        outbox.add(data);
        pump();
    }

    private void pump() {
        while (phoneCredits > 0 && !outbox.isEmpty()) {
            phoneCredits--;
            notifyPhone(uartTx, outbox.removeFirst());
        }
    }
}
