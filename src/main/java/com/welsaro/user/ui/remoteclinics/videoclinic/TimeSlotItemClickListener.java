/*
 * Returns the tapped clinic time to whichever screen started RemoteClinicVideoSelectTimeActivity.
 * The DoctorClinicTimeVo at the tapped index of clinicTimes is wrapped in a Bundle under
 * bundleData and set as the result with code 4000, and the screen then finishes.
 */
package com.welsaro.user.ui.remoteclinics.videoclinic;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.welsaro.user.vo.DoctorClinicTimeVo;

class TimeSlotItemClickListener implements OnItemClickListener
{
    final RemoteClinicVideoSelectTimeActivity activity;

    TimeSlotItemClickListener(RemoteClinicVideoSelectTimeActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        DoctorClinicTimeVo clinicTime = (DoctorClinicTimeVo) activity.clinicTimes.get(position);
        Bundle bundle = new Bundle();
        bundle.putParcelable("DoctorClinicTimeVo", clinicTime);

        Intent intent = new Intent();
        intent.putExtra("bundleData", bundle);
        // The caller must check for result code 4000, not RESULT_OK, and read the bundleData
        // bundle and then its DoctorClinicTimeVo entry.
        activity.setResult(4000, intent);
        activity.finish();
    }
}
