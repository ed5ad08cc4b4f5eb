/*
 * Confirm callback of the update dialog. It takes the last path segment of the download URL as the
 * file name, creates apkDir, records the full target path, shows a download dialog and starts the
 * download. If external storage is not mounted, it only shows a toast.
 */
package com.welsaro.user.ui.myfujia;

import android.bluetooth.BluetoothDevice;
import android.os.Environment;

import com.welsaro.user.callback.ActionCallback;
import com.welsaro.user.uitl.AppConfig;
import com.welsaro.user.uitl.LogUtil;
import com.welsaro.user.view.DialogUtil;
import com.welsaro.user.view.ToastUtil;

import java.io.File;

class VersionDownloadCallback implements ActionCallback {
    final MyFuJiaVersionsActivity activity;

    VersionDownloadCallback(MyFuJiaVersionsActivity myFuJiaVersionsActivity) {
        this.activity = myFuJiaVersionsActivity;
    }

    @Override
    public void onSelect(BluetoothDevice newDevice) {
    }

    @Override
    public void onConfirm() {
        String url = this.activity.updateInfo.getDownloadUrl();
        // Everything after the last '/' becomes the file name, so "a/b/x.apk" gives "x.apk". A URL
        // with no '/' is kept whole, because lastIndexOf returns -1 and the substring starts at 0.
        this.activity.downloadUrl = url.substring(url.lastIndexOf("/") + 1);
        this.activity.savePath = AppConfig.apkDir;
        // "mounted" is the value of Environment.MEDIA_MOUNTED, the only state in which the
        // download goes ahead.
        if (Environment.getExternalStorageState().equals("mounted")) {
            File file = new File(this.activity.savePath);
            // mkdirs creates any missing parent directories and leaves an existing directory as it
            // is.
            file.mkdirs();
            // downloadPath is the apkDir directory plus the file name, used later to
            // locate the saved file.
            this.activity.downloadPath = file.getPath() + "/" + this.activity.downloadUrl;
            LogUtil.log(this.activity.className, "开始下载...");
            DialogUtil.showDownloadDialog(this.activity, false);
            this.activity.startDownload(url, file);
            return;
        }
        ToastUtil.show(this.activity.getApplicationContext(), "SDcard不存在");
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onSelect(String serialNumber) {
    }
}
