/*
 * Applies a radio-button choice from the type popup to ConsultTitleActivity: the button's label
 * goes into typeText and its position, 1 to 4, into askType, which submitConsult later sends. The
 * popup is dismissed after every change, including an id outside the four buttons, which leaves
 * both fields unchanged.
 */
package com.welsaro.user.ui.customerservice;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.welsaro.user.R;

class ConsultTypeCheckListener implements RadioGroup.OnCheckedChangeListener {
	final ConsultTitleActivity activity;
	/**
	 * The popup's root view, used to look up the checked button and read its label.
	 */
	final View view;
    ConsultTypeCheckListener(ConsultTitleActivity activity,View popupWindowView) {
		this.activity = activity;
		this.view = popupWindowView;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.rb_type_01:
			activity.typeText.setText(""+ ((RadioButton)view.findViewById(R.id.rb_type_01)).getText());
			activity.askType = 1;
			break;
		case R.id.rb_type_02:
			activity.typeText.setText(""+ ((RadioButton)view.findViewById(R.id.rb_type_02)).getText());
			activity.askType = 2;
			break;
		case R.id.rb_type_03:
			activity.typeText.setText(""+ ((RadioButton)view.findViewById(R.id.rb_type_03)).getText());
			activity.askType = 3;
			break;
		case R.id.rb_type_04:
			activity.typeText.setText(""+ ((RadioButton)view.findViewById(R.id.rb_type_04)).getText());
			activity.askType = 4;
			break;
		default:
			break;
		}
		activity.typePopup.dismiss();
	}
	

}
