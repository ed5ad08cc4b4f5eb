/*
 * Downloads a file on request off the main thread. A start intent with the location action
 * supplies url and filePath in a bundle, and a new DownloadThread writes the file through
 * FileStorage.downloadToFile. Each thread reports back through its own handler with message 0 on
 * success and 1 on failure.
 */
package com.welsaro.user.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;

import com.welsaro.user.uitl.LogUtil;
import com.welsaro.user.uitl.file.FileStorage;

/**
 * 基本数据加载服务,内部单独开启线程
 * 
 * 
 */
public class LoadDataService extends Service {
	private final String logTag = LoadDataService.class.getSimpleName();
	class DownloadThread extends Thread {

		String filePath, url;
		/**
		 * The handler is created when the thread object is constructed in onStartCommand, on the
		 * service's thread, not inside run.
		 */
		@SuppressLint("HandlerLeak")
		private Handler handler = new DownloadResultHandler(this);

		public DownloadThread(final String filePath, final String url) {
			this.filePath = filePath;
			this.url = url;
		}

		@Override
		public void run() {
			try {

				FileStorage.downloadToFile(filePath, url);
				// 0 is posted only after the download returns without throwing; any exception
				// posts 1 instead.
				handler.sendEmptyMessage(0);
			} catch (Exception e) {
				handler.sendEmptyMessage(1);
				e.printStackTrace();
			}
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null
				&& "com.welsaro.doctor.service.loaddataservice.location"
						.equals(intent.getAction())) {
			// The bundle extra uses the same key string as the action and must be present, since
			// its values are read directly.
			Bundle bundle = intent
					.getBundleExtra("com.welsaro.doctor.service.loaddataservice.location");
			String url = bundle.getString("url");
			String filePath = bundle.getString("filePath");
			LogUtil.logInfo(logTag,"filePath = "+filePath);
			LogUtil.logInfo(logTag,"url = "+url);
			// Each request starts its own thread, so concurrent requests download in parallel.
			new DownloadThread(filePath, url).start();
		}
		return super.onStartCommand(intent, flags, startId);
	}
}
