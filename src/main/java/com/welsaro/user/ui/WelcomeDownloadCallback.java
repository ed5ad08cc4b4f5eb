/*
 * Answers the update dialog on WelcomePageActivity. Cancelling finishes the activity. Confirming
 * starts downloading the update file into AppConfig.apkDir when external storage is mounted, and
 * shows a toast otherwise. Confirm stores the file name, directory and full path on the activity
 * before starting, so the download code can read them there. The two onSelect overloads do
 * nothing.
 */
package com.welsaro.user.ui;

import android.bluetooth.BluetoothDevice;
import android.os.Environment;

import com.welsaro.user.callback.ActionCallback;
import com.welsaro.user.uitl.AppConfig;
import com.welsaro.user.uitl.LogUtil;
import com.welsaro.user.view.DialogUtil;
import com.welsaro.user.view.ToastUtil;

import java.io.File;

class WelcomeDownloadCallback implements ActionCallback {
        final WelcomePageActivity activity;

        WelcomeDownloadCallback(WelcomePageActivity activity) {
            this.activity = activity;
        }


        @Override
        public void onSelect(String message) {
        }

        @Override
        public void onSelect(BluetoothDevice device) {
        }

        @Override
        public void onCancel() {
            activity.finish();
        }

        @Override
        public void onConfirm() {
            String url = activity.updateInfo.getDownloadUrl();
            // The file name is the text after the last '/', e.g. "a/b/app.apk" gives "app.apk"; a
            // URL with no '/' is used whole.
            activity.accountName = url.substring(url.lastIndexOf("/") + 1);
            activity.accountPassword = AppConfig.apkDir;
            //获取存储卡的状态
            String ssdcard = Environment.getExternalStorageState();
            if (ssdcard.equals(Environment.MEDIA_MOUNTED)) {
                File downloadDir = new File(activity.accountPassword);
                // Creates any missing parent directories before the download writes there.
                downloadDir.mkdirs();
                // downloadPath is the apk directory joined with the file name, e.g.
                // "<dir>/app.apk".
                activity.downloadPath = downloadDir.getPath() + "/" + activity.accountName;
                LogUtil.logVerbose(activity.className, "开始下载...");
                DialogUtil.showDownloadDialog(activity, false);
                activity.startDownload(url, downloadDir);
            } else {
                ToastUtil.show(activity.getApplicationContext(), "SDcard不存在");
            }
        }
    }
