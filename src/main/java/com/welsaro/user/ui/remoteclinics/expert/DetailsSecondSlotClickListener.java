/*
 * Opens the time-selection screen for a slot tapped in the expert details screen's next-week list.
 * It works like the this-week listener and writes the same two bundle keys.
 */
package com.welsaro.user.ui.remoteclinics.expert;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.welsaro.user.vo.DoctorOutCallTimeVo;
import com.wscnydx.ActivityNavigator;

class DetailsSecondSlotClickListener implements AdapterView.OnItemClickListener {
    final RemoteClinicExpertDetailsActivity activity;

    DetailsSecondSlotClickListener(RemoteClinicExpertDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped position indexes getNextWeekOutCall directly, so the list must show exactly
        // that list in order; an index past its end throws.
        DoctorOutCallTimeVo out = activity.doctor.getNextWeekOutCall().get(position);
        Bundle bundle = new Bundle();
        bundle.putParcelable("DoctorOutCallTimeVo", out);
        bundle.putParcelable("DoctorVo", activity.doctor);
        ActivityNavigator.startActivity(activity, RemoteClinicExpertSelectTimeActivity.class, bundle, false);
    }
}
