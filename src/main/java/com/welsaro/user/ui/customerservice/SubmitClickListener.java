/*
 * Submits the consult form only when validateInput passes; a failed check has already shown its
 * own toast.
 */
package com.welsaro.user.ui.customerservice;

import android.view.View;

class SubmitClickListener implements View.OnClickListener {
	final ConsultTitleActivity activity;
	
    SubmitClickListener(ConsultTitleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if(activity.validateInput()){
			activity.submitConsult();
		}
	}
}
