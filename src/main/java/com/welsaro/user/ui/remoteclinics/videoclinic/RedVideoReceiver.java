/*
 * When the red-dot broadcast arrives, hands the activity's current record list back to its
 * adapter, so the rows reflect unread flags that were changed in place on the records. Any other
 * action is ignored.
 */
package com.welsaro.user.ui.remoteclinics.videoclinic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class RedVideoReceiver extends BroadcastReceiver {
    final RemoteclinicVideoRecordActivity activity;

    RedVideoReceiver(RemoteclinicVideoRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.welsaro.user.chat.action_red_video_listener".equals(intent.getAction())) {
            activity.recordAdapter.setRecords(activity.records);
        }
    }
}
