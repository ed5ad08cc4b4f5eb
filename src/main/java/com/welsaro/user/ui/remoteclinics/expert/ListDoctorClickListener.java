/*
 * Opens the expert details screen for the doctor on the tapped row and passes that DoctorVo in the
 * bundle.
 */
package com.welsaro.user.ui.remoteclinics.expert;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.welsaro.user.vo.DoctorVo;
import com.wscnydx.ActivityNavigator;

class ListDoctorClickListener implements AdapterView.OnItemClickListener {
    final RemoteClinicExpertListActivity activity;

    ListDoctorClickListener(RemoteClinicExpertListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Doctor rows start at position 1, so position 3 maps to doctors.get(2); a tap on
            // position 0 does nothing.
            if (position > 0) {
                DoctorVo doctor = activity.doctors.get(position - 1);
                Bundle bundle = new Bundle();
                bundle.putParcelable("DoctorVo", doctor);
                ActivityNavigator.startActivity(activity, RemoteClinicExpertDetailsActivity.class, bundle, false);
            }
    }
}
