/*
 * Opens the chat screen for a tapped consultation record. The position indexes activity.records
 * directly, so that list must match the rows shown. The bundle carries businessId as opId, the
 * service agent's id and name as doctorId and doctorName, and isCustomer true, the same keys
 * ConsultTitleActivity sends after a submit.
 */
package com.welsaro.user.ui.customerservice;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.welsaro.user.ui.remoteclinics.RemoteChatActivity;
import com.welsaro.user.vo.CustomerServiceRecoderVo;
import com.wscnydx.ActivityNavigator;

class RecordItemClickListener implements
		android.widget.AdapterView.OnItemClickListener {
	final CustomerServiceMainActivity activity;

	RecordItemClickListener(CustomerServiceMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CustomerServiceRecoderVo vo = activity.records.get(position);
		Bundle bundle = new Bundle();
		bundle.putInt("opId", vo.getBusinessId());
		bundle.putInt("doctorId", vo.getCustomerServicesUserId());
		bundle.putString("doctorName", vo.getCustomerServicesUserName());	
		bundle.putBoolean("isCustomer", true);
		ActivityNavigator.startActivity(activity, RemoteChatActivity.class, bundle, false);		
	}

}
