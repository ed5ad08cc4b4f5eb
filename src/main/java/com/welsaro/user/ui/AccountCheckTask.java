/*
 * Runs the payment SDK's account-existence check and hands the boolean result to
 * BuyServiceActivity's callbackHandler as a message with what 2, so the handler's thread handles
 * it.
 */
package com.welsaro.user.ui;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

class AccountCheckTask implements Runnable {
    final BuyServiceActivity activity;

    AccountCheckTask(BuyServiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // 构造PayTask 对象
        PayTask alipay = new PayTask(activity);
        // 调用查询接口，获取查询结果
        boolean isExist = alipay.checkAccountIfExist();
        Message msg = new Message();
        msg.what = 2;
        msg.obj = isExist;
        activity.callbackHandler.sendMessage(msg);
    }
}
