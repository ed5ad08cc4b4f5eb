package com.welsaro.user.ui.detection.ecg.check;

import android.os.SystemClock;

import java.util.List;

class PacketReaderThread extends Thread {
    final ECGSurfaceCheckSingleActivity activity;

    PacketReaderThread(ECGSurfaceCheckSingleActivity activity) {
        this.activity = activity;
    }

    public void run() {
        // Loops until CheckFinishTask sets stopped, polling the shared byte list every 2 ms.
        while (this.activity.stopped == false) {
            SystemClock.sleep(2L);
            List receivedBytes = this.activity.recvList;
            // A packet is taken only when at least one byte follows it. With sampleCnt 0, the
            // list must hold 5 bytes.
            if (!receivedBytes.isEmpty()
                && receivedBytes.size() > 3
                && this.activity.sampleCnt + 4 <= receivedBytes.size() - 1
            ) {
                byte[] packet = new byte[4];
                int i = 0;
                while (i < 4) {
                    // sampleCnt advances by 4 per packet, so it always points at the next
                    // unread byte.
                    packet[i] = (Byte) receivedBytes.get(this.activity.sampleCnt++);
                    i++;
                }
                this.activity.handlePacket(packet);
            }
        }
    }
}
