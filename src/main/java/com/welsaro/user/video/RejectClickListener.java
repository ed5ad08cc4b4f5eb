package com.welsaro.user.video;

import android.content.DialogInterface;

import com.welsaro.user.application.MyApplication;
import com.eldavex.androidsdk.SDKInterface;

class RejectClickListener implements DialogInterface.OnClickListener {
	final VideoCallDialogActivity activity;

	RejectClickListener(VideoCallDialogActivity activity) {
		this.activity = activity;
	}

    @Override
    public void onClick(DialogInterface dialog, int which) {
	    // Needs MyApplication.currentUser. Its name goes into the rejection message the caller
	    // receives.
	    SDKInterface.Reject(CallListener.currentRequest,"【"+ MyApplication.currentUser.getName()+"】 取消接听");
        dialog.dismiss();
		activity.finish();
    }
}
