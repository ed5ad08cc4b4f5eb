/*
 * Shows a short toast with the long-pressed row's position, for example "3 long click" for the
 * fourth row.
 */
package com.welsaro.user.ui.myfujia;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

class GuardianLongClickListener implements AdapterView.OnItemLongClickListener {
    final MyFuJiaGuardianActivity activity;

    GuardianLongClickListener(MyFuJiaGuardianActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
                                   long id) {
        Toast.makeText(activity.getApplicationContext(),
                position + " long click", Toast.LENGTH_SHORT).show();
        // Returning false reports the long press as not consumed, so the list's default handling
        // of the press still goes ahead.
        return false;
    }
}
