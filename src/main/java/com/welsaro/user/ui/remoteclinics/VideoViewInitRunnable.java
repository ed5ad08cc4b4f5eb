package com.welsaro.user.ui.remoteclinics;

/**
 * Sets the engine's quality, then binds the local and remote video views to it.
 */
class VideoViewInitRunnable implements Runnable{
    final RemoteChatActivity activity;
    VideoViewInitRunnable(RemoteChatActivity activity) {
        this.activity=activity;
    }

    @Override
    public void run() {
        if (activity.getTalkChannel() == null)
            return;
        // Before the call starts SetQuality only stores the mode; SetDisplayView then builds the
        // encoder settings from it.
        activity.getTalkChannel().SetQuality(1);
        // 设置显示view
        activity.getTalkChannel().SetDisplayView(activity,activity.localVideo, activity.remoteVideo,true);
    }
}
