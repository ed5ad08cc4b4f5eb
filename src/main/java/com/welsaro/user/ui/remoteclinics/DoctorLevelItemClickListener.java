/*
 * Reacts to a tap in the video clinic doctor level list. Unlike the hospital and department
 * listeners, it keeps the hospital and department filters and reloads only the doctors.
 */
package com.welsaro.user.ui.remoteclinics;

import android.view.View;
import android.widget.AdapterView;

import com.welsaro.user.view.DialogUtil;
import com.welsaro.user.vo.DoctorLevelVo;

/**
 * Sets the level filter and its displayed text. The list restarts at page 1 and is cleared before
 * reloading.
 */
class DoctorLevelItemClickListener implements AdapterView.OnItemClickListener {
    final RemoteClinicOrderActivity activity;
    DoctorLevelItemClickListener(RemoteClinicOrderActivity activity) {
        this.activity=activity;
    }
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The position indexes doctorLevelListVc directly, with no header offset.
        DoctorLevelVo vo = activity.doctorLevelListVc.get(i);
        activity.textVcDoctorLevel.setText(vo.getDoctorLevelName());
        activity.doctorLevelVc = vo.getDoctorLevelCode();
        activity.resetTabs();

        activity.refreshMode = "refresh";
        activity.pageNumber = 1;
        activity.doctorList.clear();

        DialogUtil.showLoadingDialog(activity, "正在加载...", false);
        // Only loadDoctors runs, so the level list itself is left as it is.
        activity.loadDoctors();
    }
}
