/*
 * Keeps the purchase quantity field of BuyServiceActivity within range after each edit and
 * recomputes the displayed total. An empty field is reset to 1, a positive maxCount caps the
 * quantity and otherwise 99 does, and values below 1 are reset to 1. Each branch updates
 * activity.count, both total views and the enabled state of the minus and plus buttons. Setting
 * the field's text from here re-enters this watcher, so the final button states come from the
 * statements that run after each setText.
 */
package com.welsaro.user.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.welsaro.user.R;
import com.welsaro.user.view.ToastUtil;

import java.text.DecimalFormat;

/**
 * 购买数量文本监听器
 */
class BuyNumberWatcher implements TextWatcher {
    final BuyServiceActivity activity;

    BuyNumberWatcher(BuyServiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        final EditText buyNumber = (EditText) activity.findViewById(R.id.et_bsNumber);
        String sssNumber = buyNumber.getText().toString();
        // Clearing the field puts 1 back; the setText call re-runs this method with "1", which
        // updates count and the totals.
        if ("".equals(sssNumber)) {//清空重置为1
            buyNumber.setText("1");
            buyNumber.setSelection(sssNumber.length());
        } else {//对输入值做判断
            buyNumber.setSelection(sssNumber.length());
            // The typed digits are stored in count before the range checks, so every branch below
            // can read or overwrite it.
            activity.count = Integer.valueOf(sssNumber);
            // A maxCount above 0 is the per-service limit; 0 or less falls back to the fixed 99
            // cap below.
            if (activity.maxCount > 0) {//判断是不是限制性服务
                // Example: maxCount 5 and input 8 shows the toast, prices 5 units and writes "5"
                // back into the field.
                if (activity.count > activity.maxCount) {//超过最大数量
                    ToastUtil.show(activity, "对不起,最多允许购买" + activity.maxCount);
                    double a = Double.valueOf(activity.maxCount);
                    activity.totalPrice = activity.multiplyPrices(activity.unitPrice, a);
                    // DecimalFormat "0.00" prints two decimals, e.g. 62.5 becomes "62.50".
                    activity.totalView.setText(new DecimalFormat("0.00").format(activity.totalPrice) + "元");
                    activity.totalViewTwo.setText(new DecimalFormat("0.00").format(activity.totalPrice) + "元");
                    //重置购买数量为限制性服务的最大数量
                    buyNumber.setText("" + activity.maxCount);
                    activity.count = activity.maxCount;
                    //重置加减按钮
                    activity.minusButton.setEnabled(true);
                    activity.minusButton.setBackgroundResource(R.drawable.btn_buy_minus);
                    // This runs after setText, whose re-entrant call enabled the plus button, so
                    // the plus button ends up disabled at the cap.
                    activity.addButton.setEnabled(false);
                } else {
                    if (activity.count > 0) {
                        //重置减号按钮
                        activity.minusButton.setEnabled(true);
                        activity.minusButton.setBackgroundResource(R.drawable.btn_buy_minus);
                        //重置加号按钮
                        activity.addButton.setEnabled(true);
                        double a = Double.valueOf(activity.count);
                        activity.totalPrice = activity.multiplyPrices(activity.unitPrice, a);
                        activity.totalView.setText(new DecimalFormat("0.00").format(activity.totalPrice) + "元");
                        activity.totalViewTwo.setText(new DecimalFormat("0.00").format(activity.totalPrice) + "元");
                    } else {//数量小于1
                        // For a quantity of 0 the total shown is the unit price, the price of the
                        // single item the field is reset to.
                        activity.totalView.setText(new DecimalFormat("0.00").format(activity.unitPrice) + "元");
                        activity.totalViewTwo.setText(new DecimalFormat("0.00").format(activity.unitPrice) + "元");
                        activity.count = 1;
                        // setText re-enters this watcher with "1", which enables the minus button,
                        // so the disabling after this line is what sticks.
                        buyNumber.setText("1");
                        //重置减号按钮
                        activity.minusButton.setEnabled(false);
                        activity.minusButton.setBackgroundResource(R.drawable.buy_minus_pressed);
                        //重置加号按钮
                        activity.addButton.setEnabled(true);
                    }
                }
            } else {
                // Without a service limit, 99 is the cap; e.g. 150 becomes 99 with a toast and the
                // total for 99 units.
                if (activity.count > 99) {
                    ToastUtil.show(activity, "对不起,单次最多允许购买99");
                    double a = Double.valueOf(99);
                    activity.totalPrice = activity.multiplyPrices(activity.unitPrice, a);
                    activity.totalView.setText(new DecimalFormat("0.00").format(activity.totalPrice) + "元");
                    activity.totalViewTwo.setText(new DecimalFormat("0.00").format(activity.totalPrice) + "元");
                    activity.count = 99;
                    // As in the limited case, the re-entrant call enables the plus button and the
                    // statement after it disables it again.
                    buyNumber.setText("99");
                    //重置减号按钮
                    activity.minusButton.setEnabled(true);
                    activity.minusButton.setBackgroundResource(R.drawable.btn_buy_minus);
                    //重置加号按钮
                    activity.addButton.setEnabled(false);
                } else {
                    // Quantities from 1 to 99 are kept as typed; only the buttons and totals are
                    // refreshed.
                    if (activity.count > 0) {
                        //重置减号按钮
                        activity.minusButton.setEnabled(true);
                        activity.minusButton.setBackgroundResource(R.drawable.btn_buy_minus);
                        //重置加号按钮
                        activity.addButton.setEnabled(true);
                        double a = Double.valueOf(activity.count);
                        activity.totalPrice = activity.multiplyPrices(activity.unitPrice, a);
                        activity.totalView.setText(new DecimalFormat("0.00").format(activity.totalPrice) + "元");
                        activity.totalViewTwo.setText(new DecimalFormat("0.00").format(activity.totalPrice) + "元");
                    } else {//数量小于1
                        activity.totalView.setText(new DecimalFormat("0.00").format(activity.unitPrice) + "元");
                        activity.totalViewTwo.setText(new DecimalFormat("0.00").format(activity.unitPrice) + "元");
                        activity.count = 1;
                        // Same reset to 1 as in the limited branch; the minus button is disabled
                        // after this call returns.
                        buyNumber.setText("1");
                        //重置减号按钮
                        activity.minusButton.setEnabled(false);
                        activity.minusButton.setBackgroundResource(R.drawable.buy_minus_pressed);
                        //重置加号按钮
                        activity.addButton.setEnabled(true);
                    }
                }
            }
        }
    }

    /**
     * Only the final text matters, so the before and during hooks do nothing.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
