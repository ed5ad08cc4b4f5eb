/*
 * Base for bottom popups: a vertical layout with a two-button bar over a 200 dp row into which
 * subclasses add Wheel columns. Each Wheel pairs a PickerView with an optional label and keeps its
 * own copy of the items and the current index; when the user settles on another item it calls
 * onWheelChanged, which subclasses override to refill dependent wheels. Either button dismisses
 * the popup, and only the one tagged as confirm then calls onConfirm.
 */
package com.welsaro.user.view.pickerview.lib;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welsaro.user.view.PickerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom popup with a 取消/确定 bar over a row of wheels (the app's own PickerView). 确定 closes it
 * and calls onConfirm; 取消 or a touch outside only closes it.
 */
public abstract class PickerPopup extends PopupWindow implements View.OnClickListener {

	private final Context context;
	private final LinearLayout wheelRow;

	protected PickerPopup(Context context) {
		super(context);
		this.context = context;
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		LinearLayout bar = new LinearLayout(context);
		bar.setBackgroundColor(0xffeeeeee);
		// Equal weights split the bar in half, and the gravities push the two labels to its
		// opposite edges.
		bar.addView(barButton("取消", Gravity.LEFT | Gravity.CENTER_VERTICAL, false),
				new LinearLayout.LayoutParams(0, dp(44), 1));
		bar.addView(barButton("确定", Gravity.RIGHT | Gravity.CENTER_VERTICAL, true),
				new LinearLayout.LayoutParams(0, dp(44), 1));
		root.addView(bar);
		wheelRow = new LinearLayout(context);
		root.addView(wheelRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(200)));
		setContentView(root);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focus lets the back key close the popup; the transparent background drawable goes with
		// outside-touchable so a touch outside dismisses it.
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(0));
	}

	private TextView barButton(String text, int gravity, boolean confirm) {
		TextView button = new TextView(context);
		button.setText(text);
		button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		button.setTextColor(0xff2a9be8);
		button.setGravity(gravity);
		button.setPadding(dp(16), 0, dp(16), 0);
		// The Boolean tag is how onClick tells the confirm button from the other.
		button.setTag(confirm);
		button.setOnClickListener(this);
		return button;
	}

	private int dp(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				context.getResources().getDisplayMetrics());
	}

	@Override
	public void onClick(View v) {
		// Dismissing first means onConfirm runs with the popup already closed.
		dismiss();
		if (Boolean.TRUE.equals(v.getTag())) {
			onConfirm();
		}
	}

	/** Adds one wheel to the right of the others. */
	protected Wheel addWheel() {
		Wheel wheel = new Wheel(context);
		// Weight 1 makes all wheels share the row width equally, while each label takes only the
		// width its text needs.
		wheelRow.addView(wheel.pickerView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
		wheel.labelView.setVisibility(View.GONE);
		wheelRow.addView(wheel.labelView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		return wheel;
	}

	/** Called after 确定, with the popup already closed. */
	protected abstract void onConfirm();

	/** Called when the user has turned a wheel to another item. */
	protected void onWheelChanged(Wheel wheel) {
	}

	/**
	 * One column. PickerView turns the list it is given, so it gets a copy and the index is kept
	 * here against the caller's order.
	 */
	public class Wheel implements PickerView.OnSelectListener {
		final PickerView pickerView;
		final TextView labelView;
		private List<String> items = new ArrayList<String>();
		private int current;

		Wheel(Context context) {
			pickerView = new PickerView(context);
			pickerView.setOnSelectListener(this);
			labelView = new TextView(context);
			labelView.setGravity(Gravity.CENTER_VERTICAL);
			labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			labelView.setTextColor(0xff333333);
			labelView.setPadding(0, 0, dp(16), 0);
		}

		public void setItems(List<String> items) {
			// The list is copied, so later changes to the caller's list do not move the index, and
			// select(current) keeps the previous position clamped to the new size; e.g. index 5
			// with a new list of three items becomes 2.
			this.items = new ArrayList<String>(items);
			pickerView.setData(new ArrayList<String>(items));
			select(current);
		}

		public void setLabel(String label) {
			labelView.setText(label);
			labelView.setVisibility(label == null || label.length() == 0 ? View.GONE : View.VISIBLE);
		}

		public void select(int index) {
			// An empty list leaves the index at 0 and nothing is selected in the PickerView.
			current = Math.max(0, Math.min(index, items.size() - 1));
			if (!items.isEmpty()) {
				pickerView.setSelected(items.get(current));
			}
		}

		public int getCurrent() {
			return current;
		}

		public String getCurrentItem() {
			return items.isEmpty() ? "" : items.get(current);
		}

		@Override
		public void onItemSelected(String item) {
			// indexOf returns the first match, so duplicate items map to the first one. current is
			// already updated before setSelected, so an echo of that selection matches current and
			// does not call onWheelChanged again.
			int index = items.indexOf(item);
			if (index >= 0 && index != current) {
				current = index;
				onWheelChanged(this);
			}
		}
	}
}
