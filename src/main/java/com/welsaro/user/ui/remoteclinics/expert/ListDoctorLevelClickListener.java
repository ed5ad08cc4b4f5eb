/*
 * Handles a tap in the doctor-level list. It stores the chosen level code, resets paging, empties
 * the doctor list and reloads doctors for the new level, keeping the current hospital and
 * department.
 */
package com.welsaro.user.ui.remoteclinics.expert;

import android.view.View;
import android.widget.AdapterView;

import com.welsaro.user.view.DialogUtil;
import com.welsaro.user.vo.DoctorLevelVo;

class ListDoctorLevelClickListener implements AdapterView.OnItemClickListener {
    final RemoteClinicExpertListActivity activity;

    ListDoctorLevelClickListener(RemoteClinicExpertListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DoctorLevelVo doctorLevel = activity.doctorLevels.get(position);
        activity.doctorLevelTabText.setText(doctorLevel.getDoctorLevelName());

        // Kept as a string, in the same form as the other filter fields that loadDoctors reads.
        activity.doctorLevel = doctorLevel.getDoctorLevelCode() + "";

        // 恢复列表中的选择箭头向下
        activity.resetTabs();

        // Refresh mode with page 1 restarts paging, so the reload begins at the first page of
        // matching doctors.
        activity.loadMode = "refresh";
        activity.pageNumber = 1;

        // 根据职称加载医生信息
        activity.doctors.clear();

        // Shown before loadDoctors starts its request.
        DialogUtil.showLoadingDialog(activity, "正在加载,请稍等...", false);

        activity.loadDoctors();
    }
}
