/*
 * Opens the type popup under the clicked row: toggleTypePopup builds it on first use, then
 * showAsDropDown shows it one pixel below.
 */
package com.welsaro.user.ui.customerservice;

import android.view.View;

class TypeSelectClickListener implements View.OnClickListener {
	final ConsultTitleActivity activity;
	
    TypeSelectClickListener(ConsultTitleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.toggleTypePopup();
		activity.typePopup.showAsDropDown(view, 0, 1);
	}

}
