/*
 * Runs when the timer posted by BleManager.scanLe fires: it sends message 7 to the handler, then
 * stops the LE scan with the same callback used to start it.
 */
package com.welsaro.user.uitl.bluetooth;

class StopScanTask implements Runnable {
    final BleManager owner;

    StopScanTask(BleManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {

        if (owner.handler != null) {
            owner.handler.obtainMessage(7).sendToTarget();

        }

        if (owner.adapter != null)
            owner.adapter.stopLeScan(owner.leCallback);
    }
}
