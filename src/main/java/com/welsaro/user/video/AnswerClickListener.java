package com.welsaro.user.video;

import android.content.DialogInterface;
import android.os.Bundle;

import com.welsaro.user.service.VideoService;
import com.welsaro.user.uitl.CommonUtil;

class AnswerClickListener implements DialogInterface.OnClickListener {
	final VideoCallDialogActivity activity;

	AnswerClickListener(VideoCallDialogActivity activity) {
		this.activity = activity;
	}

    @Override
    public void onClick(DialogInterface dialog, int which) {
	    // The answer is sent by VideoService on its own thread (AnswerCallThread), off the main
	    // thread. The dialog and activity close either way, so the ringing screen does not stay up.
	    try {
		    Bundle bundle = new Bundle();
		    bundle.putSerializable("req", CallListener.currentRequest);
		    CommonUtil.startVideoService(activity, VideoService.ACTION_VIDEO_CALL_SURE, bundle);
	    } catch (Exception e) {
		    e.printStackTrace();
	    }
	    dialog.dismiss();
		activity.finish();
    }
}
