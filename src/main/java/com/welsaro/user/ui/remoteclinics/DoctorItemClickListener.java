/*
 * Opens the video clinic flow for a tapped doctor. The doctor and the current date, hospital,
 * department and level filters are passed in a Bundle. The target screen depends on the current
 * user's organizing data status.
 */
package com.welsaro.user.ui.remoteclinics;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.welsaro.user.application.MyApplication;
import com.welsaro.user.ui.remoteclinics.videoclinic.RemoteClinicVideoUpdateBaseActivity;
import com.welsaro.user.ui.remoteclinics.videoclinic.RemoteclinicVideoDoctorDetailsActivity;
import com.welsaro.user.vo.DoctorVo;
import com.wscnydx.ActivityNavigator;

class DoctorItemClickListener implements AdapterView.OnItemClickListener{
    final RemoteClinicOrderActivity activity;
    DoctorItemClickListener(RemoteClinicOrderActivity activity) {
        this.activity=activity;
    }
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Position 0 does nothing, and later positions map one lower into doctorList, so row 3
        // opens doctorList.get(2).
        if (i >= 1) {
            DoctorVo vo = activity.doctorList.get(i - 1);
            // Only the exact value "Y" opens the doctor details screen. Any other value, including
            // null, opens RemoteClinicVideoUpdateBaseActivity with the same Bundle.
            if("Y".equals(MyApplication.currentUser.getOrganizingDataStatus())){
                Bundle bun=new Bundle();
                // Both branches fill the Bundle with the same keys, so a change to one should be
                // mirrored in the other.
                bun.putParcelable("DoctorVo", vo);
                bun.putString("selectDate",activity.selectDate);
                bun.putString("videohospitalId",activity.hospitalIdVc);
                bun.putString("videodivisionId",activity.departmentIdVc);
                bun.putString("videodoctorLevelCode",activity.doctorLevelVc);
                ActivityNavigator.startActivity(activity, RemoteclinicVideoDoctorDetailsActivity.class, bun,false);
            }else{
                Bundle bun=new Bundle();
                bun.putParcelable("DoctorVo", vo);
                bun.putString("selectDate",activity.selectDate);
                bun.putString("videohospitalId",activity.hospitalIdVc);
                bun.putString("videodivisionId",activity.departmentIdVc);
                bun.putString("videodoctorLevelCode",activity.doctorLevelVc);
                ActivityNavigator.startActivity(activity, RemoteClinicVideoUpdateBaseActivity.class, bun, false);
            }

        }
    }
}
