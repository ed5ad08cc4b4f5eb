/*
 * Passes download progress from DownloadRunnable to the versions activity's downloadHandler as
 * message code 2, with the progress value under "size".
 */
package com.welsaro.user.ui.myfujia;

import android.os.Message;

import com.welsaro.user.uitl.download.listener.DownloadListener;

class VersionDownloadProgressListener implements DownloadListener {
    final MyFuJiaVersionsActivity.DownloadRunnable owner;

    VersionDownloadProgressListener(MyFuJiaVersionsActivity.DownloadRunnable downloadRunnable) {
        this.owner = downloadRunnable;
    }

    @Override
    public void onProgress(int progress) {
        // getData creates the message's Bundle when it is first accessed, so the putInt below
        // writes into a fresh Bundle.
        Message msg = new Message();
        msg.what = 2;
        msg.getData().putInt("size", progress);
        this.owner.activity.downloadHandler.sendMessage(msg);
    }
}
