/*
 * Applies a hospital chosen in the video clinic filter and resets everything below it: department,
 * level, their lists and the doctors.
 */
package com.welsaro.user.ui.remoteclinics;

import android.view.View;
import android.widget.AdapterView;

import com.welsaro.user.view.DialogUtil;
import com.welsaro.user.vo.HospitalVo;

class HospitalItemClickListener implements AdapterView.OnItemClickListener {
    final RemoteClinicOrderActivity activity;
    HospitalItemClickListener(RemoteClinicOrderActivity activity) {
        this.activity=activity;
    }
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        HospitalVo vo = activity.hospitalListVc.get(i);
        activity.hospitalIdVc = "" + vo.getHospitalId();
        activity.textVcHospital.setText(vo.getHospitalName());
        activity.resetTabs();

        activity.refreshMode = "refresh";
        activity.pageNumber = 1;
        // Department is cleared before loadDoctorLevels, so levels are requested with an empty
        // department id for the new hospital.
        activity.departmentIdVc = "";
        activity.doctorLevelVc = "";
        activity.divisionListVc.clear();
        activity.doctorLevelListVc.clear();
        activity.doctorList.clear();

        DialogUtil.showLoadingDialog(activity, "正在加载...", false);
        // Departments, levels and doctors are requested one after another, with no wait between
        // the calls.
        activity.loadVideoDepartments(activity.hospitalIdVc);
        activity.loadDoctorLevels(activity.hospitalIdVc, activity.departmentIdVc);
        activity.loadDoctors();
    }
}
