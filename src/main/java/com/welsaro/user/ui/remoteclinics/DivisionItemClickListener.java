/*
 * Applies a department chosen in the video clinic filter. It then reloads the doctor levels for
 * that hospital and department, and the first page of doctors.
 */
package com.welsaro.user.ui.remoteclinics;

import android.view.View;
import android.widget.AdapterView;

import com.welsaro.user.view.DialogUtil;
import com.welsaro.user.vo.DivisionVo;

class DivisionItemClickListener implements AdapterView.OnItemClickListener {
    final RemoteClinicOrderActivity activity;
    DivisionItemClickListener(RemoteClinicOrderActivity activity) {
        this.activity=activity;
    }
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The click position indexes divisionListVc directly, with no header offset.
        DivisionVo vo = activity.divisionListVc.get(i);
        activity.textVcDepartment.setText(vo.getHospitalDepartmentsName());
        activity.departmentIdVc = "" + vo.getHospitalDepartmentsId();
        activity.resetTabs();

        activity.refreshMode = "refresh";
        activity.pageNumber = 1;
        // The level filter is cleared because the level list is reloaded for the new department.
        activity.doctorLevelVc = "";
        activity.doctorLevelListVc.clear();
        activity.doctorList.clear();

        DialogUtil.showLoadingDialog(activity, "正在加载...", false);
        activity.loadDoctorLevels(activity.hospitalIdVc, activity.departmentIdVc);
        activity.loadDoctors();
    }
}
