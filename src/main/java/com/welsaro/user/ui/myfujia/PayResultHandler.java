/*
 * Turns messages from the payment flow into toasts on the buy screen: what 1 carries the raw
 * Alipay result string to be parsed, what 2 carries a check result that is shown as it is, and any
 * other code is ignored.
 */
package com.welsaro.user.ui.myfujia;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.welsaro.user.pay.PayResult;
import com.welsaro.user.view.ToastUtil;

class PayResultHandler extends Handler {
    final MyFuJiaServiceBuyActivity activity;

    PayResultHandler(MyFuJiaServiceBuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                // msg.obj is cast to String, so a what 1 message has to carry the result text;
                // parseResult runs before getResultStatus so the status comes from the parsed
                // string.
                PayResult payResult = new PayResult((String) msg.obj);

                payResult.parseResult();

                // TextUtils.equals accepts null, so a null status matches neither code and falls
                // through to the failure toast.
                String resultInfo = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultInfo, "9000")) {
                    ToastUtil.show(activity, "支付成功");
                } else {
                    // 判断resultStatus 为非9000则代表可能支付失败
                    // 8000代表支付结果确认中
                    if (TextUtils.equals(resultInfo, "8000")) {
                        ToastUtil.show(activity, "支付结果确认中");
                    } else {
                        // 其他值判断为支付失败
                        ToastUtil.show(activity, "支付失败");
                    }
                }
                break;
            }
            case 2: {
                ToastUtil.show(activity, "检查结果为：" + msg.obj);
                break;
            }
            default:
                break;
        }
    }
}
