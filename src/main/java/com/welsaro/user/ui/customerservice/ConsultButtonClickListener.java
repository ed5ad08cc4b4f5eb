/*
 * Forwards a click on the consult button to the main activity, which fetches the ask types before
 * the consult form can open.
 */
package com.welsaro.user.ui.customerservice;

import android.view.View;

class ConsultButtonClickListener implements View.OnClickListener {
	final CustomerServiceMainActivity activity;
	
    ConsultButtonClickListener(CustomerServiceMainActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View view) {
		activity.loadAskTypes();
		
	}

}
