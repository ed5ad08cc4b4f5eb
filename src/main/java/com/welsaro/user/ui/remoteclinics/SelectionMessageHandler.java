/*
 * Applies a hospital, department or doctor level chosen for the text clinic, passed as a Message
 * whose obj holds the chosen item. Each choice updates the activity's state and label. Choosing a
 * hospital or department also triggers the load of the next list.
 */
package com.welsaro.user.ui.remoteclinics;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;

import com.welsaro.user.vo.DivisionVo;
import com.welsaro.user.vo.DoctorLevelVo;
import com.welsaro.user.vo.HospitalVo;

class SelectionMessageHandler implements Handler.Callback{

    final RemoteClinicOrderActivity activity;
    SelectionMessageHandler(RemoteClinicOrderActivity activity) {
        this.activity=activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Code 11 carries a HospitalVo, 12 a DivisionVo and 13 a DoctorLevelVo, and any other code
        // is ignored.
        switch (msg.what) {
            case 11:
                activity.selectedHospital = (HospitalVo) msg.obj;
                activity.textSelectHospital.setText(activity.selectedHospital.getHospitalName());
                activity.textSelectHospital.setTextColor(Color.parseColor("#323232"));
                activity.hospitalId = "" + activity.selectedHospital.getHospitalId();
                activity.loadTextDepartments("" + activity.hospitalId);
                break;

            case 12:
                activity.selectedDivision = (DivisionVo) msg.obj;
                activity.textSelectedDept.setText(activity.selectedDivision.getHospitalDepartmentsName());
                activity.textSelectedDept.setTextColor(Color.parseColor("#323232"));
                activity.divisionId = "" + activity.selectedDivision.getHospitalDepartmentsId();
                activity.loadTextDoctorLevels();
                break;

            // A level choice ends the chain and loads nothing further.
            case 13:
                activity.selectedDoctorLevel = (DoctorLevelVo) msg.obj;
                activity.doctorLevel = activity.selectedDoctorLevel.getDoctorLevelCode();
                activity.textSelectedDoctorLevel.setText(activity.selectedDoctorLevel.getDoctorLevelName());
                activity.textSelectedDoctorLevel.setTextColor(Color.parseColor("#323232"));
                break;
        }
        // Returning false lets the Handler's own handleMessage run after this callback.
        return false;
    }
}
