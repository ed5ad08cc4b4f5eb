/*
 * Shows the installed version and asks the server whether a newer one exists. If the reply's
 * version code is higher, the new-version row and update button appear; tapping the button opens
 * an update dialog with a download callback. startDownload runs the file download on a new thread.
 * That thread reports failure and progress through downloadHandler on the main thread, which
 * installs the file once the downloaded size equals the total. Installation happens only if the
 * file's package name and signatures match this app.
 */
package com.welsaro.user.ui.myfujia;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welsaro.user.R;
import com.welsaro.user.base.BaseActivity;
import com.welsaro.user.callback.NetCallback;
import com.welsaro.user.net.ServerRequest;
import com.welsaro.user.net.UrlType;
import com.welsaro.user.uitl.CommonUtil;
import com.welsaro.user.uitl.download.listener.DownloadListener;
import com.welsaro.user.uitl.download.core.Downloader;
import com.welsaro.user.view.DialogUtil;
import com.welsaro.user.view.ToastUtil;
import com.welsaro.user.vo.UpdateVo;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.json.JSONObject;

/**
 * 系统版本更新Activity
 */
public class MyFuJiaVersionsActivity extends BaseActivity implements
		NetCallback {
	UpdateVo updateInfo;
	private TextView currentVersionText;
	private TextView newVersionText;
	private TextView updateButton;
	private LinearLayout newVersionLayout;
	private String currentVersionName;
	String downloadPath;// 下载完成路径
	private int currentVersionCode = 0;// 当前版本号
	DownloadHandler downloadHandler = new DownloadHandler();// 处理下载进度消息
	private int totalSize = 0;// 下载文件总大小
	private int downloadedSize = 0;// 当前下载文件大小
	String downloadUrl = "";
	String savePath = "";
	/**
	 * Number of threads handed to the Downloader for a single file.
	 */
	private int threadCount = 3;
	private DownloadRunnable downloadTask;
	private boolean hasNewVersion = false;

	/**
	 * 启动下载任务
	 */
	void startDownload(String fileUrl, File localFile) {
		// The task holds the URL and target file; the download runs off the main thread and
		// reports back through downloadHandler.
		downloadTask = new DownloadRunnable(fileUrl, localFile);
		new Thread(downloadTask).start();
	}

	public void checkVersion() {
		Map<String, String> params = new HashMap<String, String>();
		// currentVersionCode stays 0 until loadData fills it, which is why loadData sets it before
		// calling this.
		params.put("versionCode", "" + currentVersionCode);
		params.put("sysType", "ANDROID");
		ServerRequest.postForm(params, UrlType.system_vserion_message,
				MyFuJiaVersionsActivity.this, null);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		setContentView(R.layout.activity_myfujia_versions);
	}

	@Override
	public void onRequestSuccess(UrlType type, int errorCode, String msg,
			Object tag) {
		ToastUtil.show(MyFuJiaVersionsActivity.this, msg);
	}

	@Override
	public void onRequestError(UrlType type, int errorCode, String msg,
			Throwable e, Object tag) {
		ToastUtil.show(MyFuJiaVersionsActivity.this, msg);
	}

	@Override
	public void onRequestStart(UrlType type, Object tag) {
	}

	@Override
	public void onJsonSuccess(UrlType type, String resultString,
			JSONObject rootJson, Object tag) {
		if (type == UrlType.system_vserion_message) {
			JSONObject sysVersionJson = rootJson.optJSONObject("sysVersion");
			// A reply without sysVersion leaves the screen and hasNewVersion unchanged.
			if (sysVersionJson != null) {
				updateInfo = new UpdateVo();
				updateInfo.fromJson(sysVersionJson);
				if (updateInfo != null) {
					// Compares with the installed code read again now. For example, server 12
					// against installed 11 shows the row and button, while 11 or lower hides them.
					if (updateInfo.getVersionCode() > CommonUtil
							.getVersionCode(MyFuJiaVersionsActivity.this)) {// 软件有更新
						// 软件更新到多少版本
						hasNewVersion = true;
						newVersionLayout.setVisibility(View.VISIBLE);
						updateButton.setVisibility(View.VISIBLE);
						newVersionText.setText("" + updateInfo.getVersionName());
					} else {
						hasNewVersion = false;
						newVersionLayout.setVisibility(View.INVISIBLE);
						updateButton.setVisibility(View.INVISIBLE);
						// With no update, the hidden new-version text gets the current version
						// name.
						newVersionText.setText("" + currentVersionName);
					}
				}
			}
		}
	}

	/**
	 * 安装下载好的APP
	 */
	protected void installApk(String savePath2) {
		File apk = new File(savePath2);
		// A file that fails the package and signature check is never handed to the installer.
		if (!isSignedAsInstalledApp(apk)) {
			ToastUtil.show(getApplicationContext(), "安装包校验失败");
			return;
		}
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.setDataAndType(Uri.fromFile(apk),
				"application/vnd.android.package-archive");
		startActivity(intent);
	}

	/**
	 * 校验安装包的包名与签名是否与当前应用一致
	 */
	private boolean isSignedAsInstalledApp(File apk) {
		PackageManager pm = getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(),
				PackageManager.GET_SIGNATURES);
		// An unreadable archive, one without signatures, or one for another package fails before
		// the installed app is even queried.
		if (archive == null || archive.signatures == null
				|| archive.signatures.length == 0
				|| !getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(getPackageName(),
					PackageManager.GET_SIGNATURES);
			// Signatures are compared as sets, so order does not matter, but the sets must be
			// equal; an extra or missing certificate on either side fails.
			return new HashSet<Signature>(Arrays.asList(installed.signatures))
					.equals(new HashSet<Signature>(Arrays
							.asList(archive.signatures)));
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	@Override
	public void onBundleReceived(Bundle savedInstanceState) {
	}

	@Override
	public void onRequestFinish(UrlType type, Object tag) {
		// Closes the loading dialog whatever the request type.
		DialogUtil.dismissLoadingDialog();
	}

	@Override
	protected void bindViews() {
		currentVersionText = (TextView) this.findViewById(R.id.tv_mvCurret);
		newVersionText = (TextView) this.findViewById(R.id.tv_mvNew);
		updateButton = (TextView) this.findViewById(R.id.tv_mvUpdate);
		newVersionLayout = (LinearLayout) this
				.findViewById(R.id.ll_newVersion);
	}

	@Override
	protected void setListeners() {
		updateButton.setOnClickListener(this);
	}

	@Override
	protected void loadData() {
		currentVersionCode = CommonUtil
				.getVersionCode(MyFuJiaVersionsActivity.this);
		currentVersionName = CommonUtil
				.getVersionName(MyFuJiaVersionsActivity.this);
		currentVersionText.setText("" + currentVersionName);
		// The dialog opened here is closed by onRequestFinish.
		DialogUtil.showLoadingDialog(MyFuJiaVersionsActivity.this,
				"正在加载,请稍等...", true);
		checkVersion();
	}

	@Override
	protected void afterRestart() {
	}

	@Override
	protected void afterStart() {
	}

	@Override
	protected void afterResume() {
		MyFuJiaVersionsActivity.this.setTitle(R.string.system_version);
	}

	@Override
	protected void afterPause() {
	}

	@Override
	protected void afterStop() {
	}

	@Override
	protected void afterDestroy() {
		// Drops download messages still queued on the handler when the activity is destroyed.
		downloadHandler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.tv_mvUpdate:
			// The button is shown only after a newer version is found, and this flag repeats that
			// check before the dialog opens.
			if (hasNewVersion) {
				DialogUtil.showUpdateDialog(MyFuJiaVersionsActivity.this,
						updateInfo, new VersionDownloadCallback(this));
			}
			break;
		default:
			break;
		}
	}

	/**
	 * The no-argument Handler is created during activity construction, so it runs on the main
	 * thread's looper; the download thread only sends messages to it.
	 */
	final class DownloadHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// A what value of 0 is the failure message that DownloadRunnable sends when anything
			// in the download throws.
			case 0:
				DialogUtil.dismissDownloadDialog();
				ToastUtil.show(getApplicationContext(), "下载失败");
				break;
			case 2:
				// A what value of 2 carries the downloaded size under "size", which moves the
				// dialog's progress bar.
				downloadedSize = msg.getData().getInt("size");
				DialogUtil.setDownloadProgress(downloadedSize);
				int progress = (int) ((float) DialogUtil.progressDialog
						.getProgress()
						/ DialogUtil.progressDialog.getMax() * 100);
				// Completion needs an exact match with totalSize. For example, a total of 2000
				// finishes only when a message reports 2000; the return then skips the super call.
				if (downloadedSize == totalSize) {
					// 下载完成
					ToastUtil.show(getApplicationContext(), "下载完成");
					DialogUtil.dismissDownloadDialog();
					installApk(downloadPath);
					return;
				}
				break;
			}
			super.handleMessage(msg);
		}
	}

	class DownloadRunnable implements Runnable {
		private String url;
		private Downloader downloader;
		private File targetFile;
		final MyFuJiaVersionsActivity activity = MyFuJiaVersionsActivity.this;
		DownloadListener progressListener = new VersionDownloadProgressListener(this);

		public DownloadRunnable(String fileUrl, File localFile) {
			this.url = fileUrl;
			this.targetFile = localFile;
		}

		@Override
		public void run() {
			try {
				// Setup and getFileSize run on this background thread. The size becomes both
				// totalSize and the dialog's maximum before download starts reporting progress.
				downloader = new Downloader(getApplicationContext(), url,
						targetFile, threadCount);
				totalSize = downloader.getFileSize();
				DialogUtil.setProgressMax(downloader.getFileSize());
				downloader.download(progressListener);
			} catch (Exception e) {
				e.printStackTrace();
				downloadHandler.sendMessage(downloadHandler.obtainMessage(0));
			}
		}
	}
}
