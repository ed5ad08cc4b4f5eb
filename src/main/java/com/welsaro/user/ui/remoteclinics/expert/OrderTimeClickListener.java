/*
 * Item-click listener that RemoteClinicExpertOrderActivity sets on its time list. onItemClick has
 * an empty body, so a tap on a time row changes no state.
 */
package com.welsaro.user.ui.remoteclinics.expert;

import android.view.View;
import android.widget.AdapterView;

class OrderTimeClickListener implements AdapterView.OnItemClickListener {
    final RemoteClinicExpertOrderActivity activity;

    OrderTimeClickListener(RemoteClinicExpertOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
