/*
 * Handles a tap in the hospital list. It stores the chosen hospital, resets paging and clears
 * every list that depends on the hospital. It then reloads departments, levels and doctors for
 * that hospital.
 */
package com.welsaro.user.ui.remoteclinics.expert;

import android.view.View;
import android.widget.AdapterView;

import com.welsaro.user.view.DialogUtil;
import com.welsaro.user.vo.HospitalVo;

class ListHospitalClickListener implements AdapterView.OnItemClickListener {
    final RemoteClinicExpertListActivity activity;

    ListHospitalClickListener(RemoteClinicExpertListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // 获取下面医生信息所需的条件
        HospitalVo hospital = activity.hospitals.get(position);
        activity.hospitalTabText.setText(hospital.getHospitalName());

        // Converted to a string because the load methods below take the id in that form.
        activity.hospitalId = hospital.getHospitalId() + "";

        // 恢复列表中的选择箭头向下
        activity.resetTabs();

        activity.loadMode = "refresh";
        activity.pageNumber = 1;

        // 根据医院加载科室
        activity.departments.clear();
        // Departments, levels and doctors are all tied to the old hospital, so all three are
        // emptied before the reloads fill them.
        activity.doctorLevels.clear();
        activity.doctors.clear();

        DialogUtil.showLoadingDialog(activity, "正在加载,请稍等...", false);

        // Uses hospitalId alone. It runs before departmentId is cleared below, which this call
        // does not read.
        activity.loadDepartments(activity.hospitalId);
        // departmentId is cleared so the new hospital's levels are not filtered by an old department.
        activity.departmentId = "";
        activity.loadDoctorLevels(activity.hospitalId, activity.departmentId);
        activity.loadDoctors();

    }
}
