package com.welsaro.user.ui.remoteclinics;

/**
 * Binds the local and remote video views to the engine, then applies its quality setting.
 */
class VideoViewInitRunnable implements Runnable{
    final RemoteChatActivity activity;
    VideoViewInitRunnable(RemoteChatActivity activity) {
        this.activity=activity;
    }

    @Override
    public void run() {
        // 设置显示view
        activity.getVideoEngine().SetDisplayView(activity,activity.localVideo, activity.remoteVideo,true);
        activity.getVideoEngine().SetQuality(1);
    }
}
