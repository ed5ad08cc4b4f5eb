/*
 * Keeps the purchase quantity typed into BuyDeviceServiceActivity within range after each edit,
 * and refreshes the totals shown. Each pass reads the field and clamps the value. The range is
 * 1..maxCount when the activity's maxCount is positive, and 1..99 otherwise. The result goes into
 * activity.count, both total labels are rewritten, and the minus and add buttons are enabled to
 * match. Writing the clamped text back calls setText on the field, which runs the field's watchers
 * again; on that pass the value is in range and takes the plain branch.
 */
package com.welsaro.user.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.welsaro.user.R;
import com.welsaro.user.view.ToastUtil;

import java.text.DecimalFormat;

/**
 * 输入购买数量监听
 */
class BuyDeviceAmountWatcher implements TextWatcher {
	/**
	 * 当前活动的引用
	 */
	final BuyDeviceServiceActivity activity;

	BuyDeviceAmountWatcher(BuyDeviceServiceActivity context) {
		activity = context;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The text is read from the et_bdsCount view by id, not from the Editable passed in.
		EditText etCount = (EditText) activity.findViewById(R.id.et_bdsCount);
		String countStr = etCount.getText().toString();
		// An emptied field is refilled with "1" instead of being parsed, so clearing every digit
		// leaves a one with the cursor after it.
		if ("".equals(countStr)) {
			etCount.setText("1");
			etCount.setSelection(etCount.getText().length());
		} else {
			// Puts the cursor after the last digit, so typing continues at the end.
			etCount.setSelection(countStr.length());
			activity.count = Integer.valueOf(countStr);
			// A positive maxCount is the limit for this activity; zero or a negative value falls
			// back to the fixed cap of 99 in the else branch.
			if (activity.maxCount > 0) {
				// Example: with maxCount 5 and unitPrice 12.5, entering 8 shows the toast, sets
				// the total to 62.50元, rewrites the field to "5" and disables add, since no more
				// may be bought.
				if (activity.count > activity.maxCount) {
					ToastUtil.show(activity, "对不起,最多允许购买" + activity.maxCount);
					Double decimals = Double.valueOf(activity.maxCount);
					activity.totalPrice = activity.multiplyExact(activity.unitPrice, decimals);
					activity.totalView.setText(new DecimalFormat("0.00").format(activity.totalPrice) + "元");
					activity.totalTwoView.setText(new DecimalFormat("0.00").format(activity.totalPrice) + "元");
					etCount.setText(activity.maxCount + "");
					activity.count = activity.maxCount;
					activity.minusButton.setEnabled(true);
					activity.minusButton.setBackgroundResource(R.drawable.btn_buy_minus);
					activity.addButton.setEnabled(false);

				} else if (activity.count <= 0) {
					activity.totalView.setText(new DecimalFormat("0.00").format(activity.unitPrice) + "元");
					activity.totalTwoView.setText(new DecimalFormat("0.00").format(activity.unitPrice) + "元");
					activity.count = 1;
					etCount.setText("1");
					activity.minusButton.setEnabled(false);
					// At the lowest count the minus button is disabled and given the pressed-look
					// background.
					activity.minusButton.setBackgroundResource(R.drawable.buy_minus_pressed);
					activity.addButton.setEnabled(true);
				} else {
					activity.minusButton.setEnabled(true);
					activity.minusButton.setBackgroundResource(R.drawable.btn_buy_minus);
					activity.addButton.setEnabled(true);
					Double decimals = Double.valueOf(activity.count);
					activity.totalPrice = activity.multiplyExact(activity.unitPrice, decimals);
					activity.totalView.setText(new DecimalFormat("0.00").format(activity.totalPrice) + "元");
					activity.totalTwoView.setText(new DecimalFormat("0.00").format(activity.totalPrice) + "元");
				}
			} else {

				// With no positive maxCount the cap is 99; typing 150 clamps to 99 and the total
				// becomes unitPrice × 99.
				if (activity.count > 99) {
					ToastUtil.show(activity, "对不起,单次最多允许购买99");
					Double decimals = Double.valueOf(99);
					activity.totalPrice = activity.multiplyExact(activity.unitPrice, decimals);
					activity.totalView.setText(new DecimalFormat("0.00").format(activity.totalPrice) + "元");
					activity.totalTwoView.setText(new DecimalFormat("0.00").format(activity.totalPrice) + "元");
					activity.count = 99;
					etCount.setText("99");
					activity.minusButton.setEnabled(true);
					activity.minusButton.setBackgroundResource(R.drawable.btn_buy_minus);
					activity.addButton.setEnabled(false);

				} else if (activity.count <= 0) {
					activity.totalView.setText(new DecimalFormat("0.00").format(activity.unitPrice) + "元");
					activity.totalTwoView.setText(new DecimalFormat("0.00").format(activity.unitPrice) + "元");
					activity.count = 1;
					etCount.setText("1");
					activity.minusButton.setEnabled(false);
					activity.minusButton.setBackgroundResource(R.drawable.buy_minus_pressed);
					activity.addButton.setEnabled(true);
				} else {
					activity.minusButton.setEnabled(true);
					activity.minusButton.setBackgroundResource(R.drawable.btn_buy_minus);
					activity.addButton.setEnabled(true);
					Double decimals = Double.valueOf(activity.count);
					activity.totalPrice = activity.multiplyExact(activity.unitPrice, decimals);
					activity.totalView.setText(new DecimalFormat("0.00").format(activity.totalPrice) + "元");
					activity.totalTwoView.setText(new DecimalFormat("0.00").format(activity.totalPrice) + "元");
				}
			}
		}
	}
}
