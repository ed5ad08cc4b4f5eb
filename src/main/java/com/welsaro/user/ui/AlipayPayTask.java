/*
 * Runs the payment SDK's pay call with the prepared order string and hands the raw result string
 * to BuyServiceActivity's callbackHandler as a message with what 1.
 */
package com.welsaro.user.ui;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

class AlipayPayTask implements Runnable {
    final BuyServiceActivity activity;
    final String payInfo;

    AlipayPayTask(BuyServiceActivity activity, String payInfo) {
        this.activity = activity;
        this.payInfo = payInfo;
    }

    @Override
    public void run() {
        // 构造PayTask 对象
        PayTask task = new PayTask(activity);
        // 调用支付接口，获取支付结果
        String result = task.pay(payInfo);

        // What 1 here and what 2 in the account check let the shared handler tell the two results
        // apart.
        Message msg = new Message();
        msg.what = 1;
        msg.obj = result;
        activity.callbackHandler.sendMessage(msg);

    }
}
