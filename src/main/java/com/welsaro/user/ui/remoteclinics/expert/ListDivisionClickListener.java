/*
 * Handles a tap in the department list of the expert list screen. It stores the chosen department,
 * resets paging, clears the level and doctor lists, shows a loading dialog and reloads both.
 */
package com.welsaro.user.ui.remoteclinics.expert;

import android.view.View;
import android.widget.AdapterView;

import com.welsaro.user.view.DialogUtil;
import com.welsaro.user.vo.DivisionVo;

class ListDivisionClickListener implements AdapterView.OnItemClickListener {
    final RemoteClinicExpertListActivity activity;

    ListDivisionClickListener(RemoteClinicExpertListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 获取下面医生信息所需的条件
        DivisionVo division = activity.departments.get(position);
        activity.departmentTabText.setText(division.getHospitalDepartmentsName());

        // Stored as a string because loadDoctorLevels and the doctor request take the id in that
        // form.
        activity.departmentId = division.getHospitalDepartmentsId() + "";

        // 恢复列表中的选择箭头向下
        activity.resetTabs();

        // Refresh mode with page 1 makes loadDoctors start again from the first page.
        activity.loadMode = "refresh";
        activity.pageNumber = 1;

        // 根据科室加载医生职称
        activity.doctorLevels.clear();
        // Both lists are emptied first so entries from the previous department are not left in
        // them.
        activity.doctors.clear();

        DialogUtil.showLoadingDialog(activity, "正在加载,请稍等...", false);

        // departmentId must be set before this call because it is passed in as the filter.
        activity.loadDoctorLevels(activity.hospitalId, activity.departmentId);
        activity.loadDoctors();
    }
}
