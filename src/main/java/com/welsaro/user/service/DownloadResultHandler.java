/*
 * Turns a download thread's result message into a local broadcast: what 0 sends the success action
 * and what 1 sends the error action, and both carry that thread's filePath and url.
 */
package com.welsaro.user.service;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.welsaro.user.uitl.CommonUtil;

class DownloadResultHandler extends Handler {

    /**
     * filePath and url are read from this thread when the message is handled, not copied when the
     * handler is built.
     */
    final LoadDataService.DownloadThread downloadInfo;

    DownloadResultHandler(LoadDataService.DownloadThread downloadInfo) {
        this.downloadInfo = downloadInfo;
    }

    @Override
    public void handleMessage(Message msg) {
        Intent intent = new Intent();
        // Any other what value builds the intent but sends nothing.
        switch (msg.what) {
            case 0:
                intent.setAction("com.welsaro.user.action_downlaod_file_success");
                intent.putExtra("filePath", downloadInfo.filePath);
                intent.putExtra("url", downloadInfo.url);
                CommonUtil.sendLocalBroadcast(intent);
                break;
            case 1:
                intent.setAction("com.welsaro.user.action_downlaod_file_error");
                intent.putExtra("filePath", downloadInfo.filePath);
                intent.putExtra("url", downloadInfo.url);
                CommonUtil.sendLocalBroadcast(intent);
                break;
        }
    }


}
