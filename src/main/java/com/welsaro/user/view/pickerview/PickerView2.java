package com.welsaro.user.view.pickerview;

import android.app.Activity;

import com.welsaro.user.view.pickerview.lib.PickerPopup;

import java.util.List;

/**
 * Bottom popup with one option wheel and a unit label. 确定 reports the index of the shown option
 * in the list that was set.
 */
public class PickerView2 extends PickerPopup {

	/** The one listener of the pickers: option indexes of the first, second and third wheel. */
	public interface OnPickerSelectedListener {
		void onPickerSelected(int options1, int options2, int options3);
	}

	private final Wheel wheel;
	private OnPickerSelectedListener listener;

	public PickerView2(Activity activity) {
		super(activity);
		wheel = addWheel();
	}

	public void setItems(List<String> items) {
		wheel.setItems(items);
	}

	public void setLabel(String label) {
		wheel.setLabel(label);
	}

	public void setSelection(int index) {
		wheel.select(index);
	}

	public void setOnPickerSelectedListener(OnPickerSelectedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onConfirm() {
		if (listener != null) {
			listener.onPickerSelected(wheel.getCurrent(), 0, 0);
		}
	}
}
