/*
 * Reject button of the incoming-call dialog: sends the stored CallRequest to VideoService with the
 * cancel action, then dismisses the dialog and finishes the activity.
 */
package com.welsaro.user.video;

import android.content.DialogInterface;
import android.os.Bundle;

import com.welsaro.user.service.VideoService;
import com.welsaro.user.uitl.CommonUtil;

class RejectClickListener implements DialogInterface.OnClickListener {
	final VideoCallDialogActivity activity;

	RejectClickListener(VideoCallDialogActivity activity) {
		this.activity = activity;
	}

    @Override
    public void onClick(DialogInterface dialog, int which) {
	    // VideoService rejects on its own thread (RejectCallThread), off the main thread.
	    Bundle bundle = new Bundle();
	    // Null once TalkClosed has cleared it; it is passed on as is.
	    bundle.putSerializable("req", CallListener.currentRequest);
	    CommonUtil.startVideoService(activity, VideoService.ACTION_VIDEO_CALL_CANCELE, bundle);
        dialog.dismiss();
		activity.finish();
    }
}
