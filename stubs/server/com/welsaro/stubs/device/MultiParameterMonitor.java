/*
 * Stand-in for the multi-parameter monitor ("Berry..."): it advertises over LE like the other devices
 * (see BleDevice) and talks over the classic serial-port (SPP) socket, on Robolectric's
 * BluetoothSocket shadow. Once the phone's socket is connected it streams frames
 * 55 AA L CMD data... CS (CS = inverted sum from L) ten times a second: 04 SpO2 and pulse, 02 heart
 * and breathing rate, 05 temperature (whole degrees and tenths), 01 ECG and FE pleth wave samples.
 * Blood pressure is measured on command (02 01 start, 02 00 stop, the phone's frames in the same
 * format): 03 frames with the rising cuff pressure, then one with the systolic and diastolic result.
 */
package com.welsaro.stubs.device;

import android.bluetooth.BluetoothSocket;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import static org.robolectric.Shadows.shadowOf;

public class MultiParameterMonitor extends BleDevice {

    static final UUID SPP = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    public volatile int spo2 = 98;
    public volatile int pulse = 75;
    public volatile int heartRate = 76;
    public volatile int breathing = 18;
    public volatile int temperatureTenths = 365;
    public volatile int systolic = 121;
    public volatile int diastolic = 80;
    /** Every command frame the phone sent. */
    public final List<byte[]> commands = new ArrayList<byte[]>();

    private final BluetoothSocket socket;
    private volatile boolean on = true;
    private int cuff = -1;

    public MultiParameterMonitor(String name, String address) throws Exception {
        super(name, address);
        // The phone's stack hands every RFCOMM client the same socket; this is the far end of it.
        socket = device.createRfcommSocketToServiceRecord(SPP);
        Thread t = new Thread(this::serve, "spp");
        t.setDaemon(true);
        t.start();
    }

    /** The phone's serial link to the monitor is open. */
    public boolean isConnected() {
        return socket.isConnected();
    }

    @Override
    public void off() {
        on = false;
        super.off();
    }

    /** Runs while the device is on; its thread is the writer the phone's socket reads from. */
    private void serve() {
        try {
            while (on && !socket.isConnected()) {
                Thread.sleep(20);
            }
            OutputStream toPhone = shadowOf(socket).getInputStreamFeeder();
            InputStream fromPhone = shadowOf(socket).getOutputStreamSink();
            int tick = 0;
            while (on && socket.isConnected()) {
                readCommands(fromPhone);
                toPhone.write(frame(0x04, 0, spo2, pulse));
                toPhone.write(frame(0x02, 0, heartRate, breathing));
                toPhone.write(frame(0x05, 0, temperatureTenths / 10, temperatureTenths % 10));
                toPhone.write(frame(0x01, 128 + (tick % 20 < 2 ? 100 : 0)));
                toPhone.write(frame(0xFE, 128 + (int) (60 * Math.sin(tick / 3.0))));
                synchronized (this) {
                    if (cuff >= 0) {
                        cuff += 30;
                        toPhone.write(cuff < 180 ? frame(0x03, 0, cuff, 0, 0, 0, 0)
                                : frame(0x03, 0, 0, systolic, 0, diastolic, 0));
                        if (cuff >= 180) {
                            cuff = -1;
                        }
                    }
                }
                toPhone.flush();
                tick++;
                Thread.sleep(100);
            }
        } catch (Exception e) {
            // switched off or the phone closed the link
        }
    }

    private void readCommands(InputStream in) throws Exception {
        while (in.available() >= 6) {
            byte[] f = new byte[6];
            int n = 0;
            while (n < 6) {
                n += in.read(f, n, 6 - n);
            }
            synchronized (this) {
                commands.add(f);
                if ((f[3] & 0xFF) == 0x02) {
                    cuff = f[4] == 0x01 ? 0 : -1;
                }
            }
        }
    }

    static byte[] frame(int cmd, int... data) {
        byte[] f = new byte[data.length + 5];
        f[0] = 0x55;
        f[1] = (byte) 0xAA;
        f[2] = (byte) (data.length + 3);
        f[3] = (byte) cmd;
        int sum = f[2] + cmd;
        for (int i = 0; i < data.length; i++) {
            f[4 + i] = (byte) data[i];
            sum += data[i] & 0xFF;
        }
        f[f.length - 1] = (byte) ~sum;
        return f;
    }
}
