/*
 * Stops the alarm service when the phone enters a non-idle call state that differs from the call
 * state the service stored as its initial one.
 */
package com.welsaro.user.speedtools.alarms;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

class CallStateListener extends PhoneStateListener {

    final AlarmService service;

    CallStateListener(AlarmService service) {
        this.service = service;
    }

    @Override
    public void onCallStateChanged(int state, String callIncomingNumber) {
        if (state != TelephonyManager.CALL_STATE_IDLE && state != service.initialCallState) {
            service.stopSelf();
        }
    }

}
