package com.welsaro.user.ui.myfujia;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.welsaro.user.view.DialogUtil;
import com.welsaro.user.view.ToastUtil;
import com.welsaro.user.vo.BuyRecordVo;

class BuyRecordHandler extends Handler {
    final MyFuJiaServiceBuyActivity activity;

    BuyRecordHandler(MyFuJiaServiceBuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {// 1：购买
                Bundle data = msg.getData();
                // Each case reads its record from the message bundle under its own key. The
                // purchase record is stored before startAlipayPay so the payment flow can use it.
                activity.payRecord = (BuyRecordVo) data.getParcelable("PayBuyRecordVo");
                ToastUtil.show(activity, "正在转向支付宝,请保持你的网络稳定畅通...");
                activity.startAlipayPay();
                break;
            }
            case 2: {// 2：删除
                Bundle data = msg.getData();
                activity.selectedRecord = (BuyRecordVo) data.getParcelable("DeleteBuyRecordVo");
                // A missing record shows no dialog. DeleteConfirmCallback reads selectedRecord again
                // when confirm is pressed, so a later delete message replaces the target.
                if (activity.selectedRecord != null) {
                    DialogUtil.showYesNoDialog(activity, "提示", "确定要删除"
                                    + activity.selectedRecord.getOrderNo() + "订单", "删除", "取消",
                            false, new DeleteConfirmCallback(this));
                }
                break;
            }
            default:
                break;
        }
    }
}
