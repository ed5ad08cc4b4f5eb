/*
 * Runnable that sends one ECG operation code to the connected peripheral. It records the code on
 * the activity, builds the command text through EcgUtils, turns that text into bytes and writes
 * them over the UART link.
 */
package com.welsaro.user.ui.detection.ecg.check;

import com.welsaro.user.uitl.LogUtil;

class CommandSender implements Runnable {
    final ECGSurfaceCheckSingleActivity activity;
    final EcgUtils.ECGOperationCode code;

    CommandSender(
        ECGSurfaceCheckSingleActivity activity,
        EcgUtils.ECGOperationCode code
    ) {
        this.activity = activity;
        this.code = code;
    }

    public void run() {
        // This is set first because the non-remapped branch below builds from currentCode, not
        // from code.
        this.activity.currentCode = this.code;
        // startCheckMin goes out as startCheckDay unless ecgType is "Once".
        String command =
            EcgUtils.ECGOperationCode.startCheckMin.equals(this.code)
                && !"Once".equals(this.activity.ecgType)
                ? EcgUtils.buildCommand(
                    EcgUtils.defaultHeader,
                    EcgUtils.ECGOperationCode.startCheckDay
                )
                : EcgUtils.buildCommand(
                    EcgUtils.defaultHeader,
                    this.activity.currentCode
                );
        LogUtil.logInfo(
            this.activity.className,
            "sendCode = " + command
        );
        // The command text is hex byte tokens separated by single spaces. Each token is parsed in
        // base 16 and narrowed to a byte, so "FF" becomes -1.
        String[] parts = command.split(" ");
        byte[] bytes = new byte[parts.length];
        int i = 0;
        while (i < parts.length) {
            bytes[i] = (byte) Integer.parseInt("" + parts[i], 16);
            i++;
        }
        this.activity.peripheral.writeUARTData(bytes);
    }
}
