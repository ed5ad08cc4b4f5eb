/*
 * Records the tapped slot as the activity's selectedTime and marks that row in the adapter, so the
 * order button books it.
 */
package com.welsaro.user.ui.remoteclinics.expert;

import android.view.View;
import android.widget.AdapterView;

class SelectTimeSlotClickListener implements AdapterView.OnItemClickListener {
    final RemoteClinicExpertSelectTimeActivity activity;

    SelectTimeSlotClickListener(RemoteClinicExpertSelectTimeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.selectedTime = activity.clinicTimes.get(position);
        // The adapter is told the position and redrawn so the selected row shows as chosen.
        activity.adapter.setSelectedPosition(position);
        activity.adapter.notifyDataSetChanged();
    }
}
