package com.welsaro.user.ui.myfujia;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

/**
 * PayTask.pay blocks until payment finishes, so this must run off the main thread. The result goes
 * back through payResultHandler.
 */
class PayTaskRunnable implements Runnable {
    final MyFuJiaServiceBuyActivity activity;
    final String orderInfo;

    PayTaskRunnable(MyFuJiaServiceBuyActivity activity, String orderInfo) {
        this.activity = activity;
        this.orderInfo = orderInfo;
    }

    @Override
    public void run() {
        PayTask alipay = new PayTask(activity);
        String result = alipay.pay(orderInfo);

        Message msg = new Message();
        // what = 1 matches the result branch of PayResultHandler.
        msg.what = 1;
        msg.obj = result;
        activity.payResultHandler.sendMessage(msg);
    }
}
