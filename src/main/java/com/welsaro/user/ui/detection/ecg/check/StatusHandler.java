/*
 * Updates the session's progress widgets on each message and ends the session on request.
 * message.what is the first drawn sample index, shown on a progress bar whose maximum is
 * pointTotalCount minus the surface width. The elapsed bar shows milliseconds since startTime
 * against checkDuration, and the end time is startTime plus checkDuration.
 */
package com.welsaro.user.ui.detection.ecg.check;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.welsaro.user.ecg.tio.terminalio.TIOService;
import com.welsaro.user.uitl.CommonUtil;
import com.welsaro.user.view.ToastUtil;

class StatusHandler extends Handler{

    final ECGSurfaceCheckSingleActivity activity;

    StatusHandler(ECGSurfaceCheckSingleActivity activity){
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {


        this.activity.elapsedBar.setProgress((int)(System.currentTimeMillis()-this.activity.startTime));
        this.activity.elapsedBar.setMax(this.activity.checkDuration);
        this.activity.progressBar.setProgress(message.what);

        this.activity.progressBar.setMax(this.activity.pointTotalCount - this.activity.surfaceView.getWidth());


        this.activity.currentTimeText.setText(CommonUtil.formatDateTime(System.currentTimeMillis()));

        this.activity.endTimeText.setText(CommonUtil.formatDateTime(this.activity.startTime+this.activity.checkDuration));



        // arg1 1 comes only from handlePacket's first decode failure, and it shuts the session
        // down as the back button does.
        if(message.arg1==1){
            ToastUtil.show(this.activity,"当前蓝牙连接不稳定，请退出后重试.");
            this.activity.stopped = true;
            this.activity.peripheral.setListener(null);
            this.activity.service.disconnect();
            this.activity.stopService(new Intent(this.activity, TIOService.class));
            this.activity.finish();
        }

    }
}
