package com.welsaro.user.ui.detection.ecg.check;

import android.content.Intent;

import com.welsaro.user.ecg.tio.terminalio.TIOService;
import com.welsaro.user.ui.detection.ecg.ECGDetectionCompleteActivity;
import com.welsaro.user.uitl.file.FileStorage;
import com.welsaro.user.view.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.TimerTask;

class CheckFinishTask extends TimerTask {
    final ECGSurfaceCheckSingleActivity activity;

    CheckFinishTask(ECGSurfaceCheckSingleActivity activity) {
        this.activity = activity;
    }

    public void run() {
        // The check is closed on the main thread: it toasts, starts a screen and finishes.
        this.activity.runOnUiThread(new Runnable() {
            public void run() {
                finishCheck();
            }
        });
    }

    void finishCheck() {
        // Pending heart-rate callbacks are dropped first so none run while the check is torn down.
        this.activity.m_heartHandler.removeCallbacksAndMessages(null);
        ToastUtil.show(
            this.activity,
            "检测结束"
        );
        // The finish time is taken here, before the extras below read it.
        this.activity.endTime = System.currentTimeMillis();
        this.activity.sendCommand(
            EcgUtils.ECGOperationCode.distoryBuleTooth
        );
        Intent intent = new Intent();
        intent.setClass(
            this.activity,
            ECGDetectionCompleteActivity.class
        );
        // The result file is named from the trimmed start-time text plus ".BIN" under the ECG
        // path, where handlePacket wrote it.
        String filePath =
            FileStorage.getEcgPath()
                + this.activity.startTimeText.getText().toString().trim().replace(':', '-')
                + ".BIN";
        ArrayList values = new ArrayList();
        values.addAll(this.activity.heartRates);
        // Sorted copy of the heart rates. The element at index size / 2 is taken, e.g. index 2 for
        // both 4 and 5 values; no rate at all gives 0.
        Collections.sort(values);
        String middleValue =
            values.isEmpty() ? "0" : values.size() % 2 == 0
                ? ""
                    + values.get(values.size() / 2)
                : ""
                    + values.get(
                        (values.size() - 1) / 2
                    );
        intent.putExtra(
            "startTime",
            this.activity.startTime
        );
        intent.putExtra(
            "endTime",
            this.activity.endTime
        );
        intent.putExtra(
            "readHeart",
            middleValue
        );
        intent.putExtra(
            "filePath",
            filePath
        );
        intent.putExtra(
            "ecgType",
            this.activity.ecgType
        );
        intent.putExtra(
            "address",
            this.activity.address
        );
        this.activity.startActivity(intent);
        // Setting stopped ends the PacketReaderThread loop. The listener is detached before the
        // service disconnects and stops.
        this.activity.stopped = true;
        this.activity.peripheral.setListener(
            null
        );
        this.activity.service.disconnect();
        this.activity.stopService(
            new Intent(
                this.activity,
                TIOService.class
            )
        );
        this.activity.finish();
    }
}
