/*
 * Opens the time-selection screen for a slot tapped in the expert details screen's this-week list.
 * The tapped slot and the activity's doctor go into the bundle under the two keys that
 * RemoteClinicExpertSelectTimeActivity.loadData reads back.
 */
package com.welsaro.user.ui.remoteclinics.expert;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.welsaro.user.vo.DoctorOutCallTimeVo;
import com.wscnydx.ActivityNavigator;

class DetailsFirstSlotClickListener implements AdapterView.OnItemClickListener {
    final RemoteClinicExpertDetailsActivity activity;

    DetailsFirstSlotClickListener(RemoteClinicExpertDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 获取具体预约日期医生信息
        DoctorOutCallTimeVo out = activity.doctor.getThisWeekOutCall().get(position);

        Bundle bundle = new Bundle();
        // position is used directly as the index, so the list rows must match getThisWeekOutCall
        // one to one, with no header row.
        bundle.putParcelable("DoctorOutCallTimeVo", out);
        bundle.putParcelable("DoctorVo", activity.doctor);
        ActivityNavigator.startActivity(activity, RemoteClinicExpertSelectTimeActivity.class, bundle, false);
    }
}
