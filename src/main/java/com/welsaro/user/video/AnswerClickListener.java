package com.welsaro.user.video;

import android.content.DialogInterface;

import com.eldavex.androidsdk.SDKInterface;

class AnswerClickListener implements DialogInterface.OnClickListener {
	final VideoCallDialogActivity activity;

	AnswerClickListener(VideoCallDialogActivity activity) {
		this.activity = activity;
	}

    @Override
    public void onClick(DialogInterface dialog, int which) {
	    // Answer failures are only printed. The dialog and activity close either way, so the
	    // ringing screen does not stay up.
	    try {
		    SDKInterface.Answer(CallListener.currentRequest);
	    } catch (Exception e) {
		    e.printStackTrace();
	    }
	    dialog.dismiss();
		activity.finish();
    }
}
