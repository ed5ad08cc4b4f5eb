/*
 * Handles messages for the alarm service and stops that service when a message whose what is 1000
 * arrives; any other code passes through the switch with no effect.
 */
package com.welsaro.user.speedtools.alarms;

import android.os.Handler;
import android.os.Message;

import com.welsaro.user.speedtools.adapter.AlarmLog;

class AlarmKillerHandler extends Handler {

    final AlarmService service;

    AlarmKillerHandler(AlarmService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1000:
                // 停止闹钟服务
                AlarmLog.logVerbose("*********** Alarm killer triggered ***********");
                service.stopSelf();
                break;
        }
    }

}
