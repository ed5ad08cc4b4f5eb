/*
 * Crash handling: init installs a singleton as the process's default uncaught-exception handler.
 * On a crash, handleException writes the trace to a private .log file and starts a LooperThread
 * that uploads every cached .log file. UploadCallback deletes a file when its upload succeeds.
 * uncaughtException then waits one second, schedules WelcomePageActivity by alarm, finishes
 * activities and kills the process.
 */
package com.welsaro.user.crash;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.welsaro.user.base.BaseActivity;
import com.welsaro.user.net.ServerRequest;
import com.welsaro.user.net.UrlType;
import com.welsaro.user.ui.WelcomePageActivity;
import com.welsaro.user.uitl.AppConfig;
import com.welsaro.user.uitl.CommonUtil;
import com.welsaro.user.uitl.LogUtil;
import com.wscnydx.ApkChannelReader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.TreeSet;

/**
 * Process-wide uncaught-exception handler. It saves the trace to the private files dir, uploads
 * all cached logs (each deleted once its upload succeeded), then schedules a restart and kills
 * the process.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static CrashHandler instance;

	/**
	 * 系统默认的UncaughtException处理类
	 */
	private Thread.UncaughtExceptionHandler defaultHandler;

	/**
	 * 存储错误信息
	 */
	private Properties errorProperties;

	private Context context;

	private CrashHandler() {
		errorProperties = new Properties();

	}

	public static CrashHandler getInstance() {
		if (instance == null) {
			instance = new CrashHandler();
		}
		return instance;
	}

	/**
	 * Must run before any crash: context is stored only here and is needed to save files, build
	 * upload params and schedule the restart.
	 */
	public void init(Context ctx) {
		context = ctx;
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	private String saveCrashLog(Throwable ex) {

		// Write the stack trace and its causes to a buffer
		Writer buffer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(buffer);
		ex.printStackTrace(printWriter);
		ex.printStackTrace();
		Throwable cause = ex.getCause();
		while (cause != null) {
			cause.printStackTrace(printWriter);

			cause = cause.getCause();
		}
		String error = stackTraceToString(ex);
		// Gives a name of the form "error-" plus the current millisecond count plus ".log", in the
		// app's private files dir.
		String tmpFileName = System.currentTimeMillis() + "";
		printWriter.close();

		// The file gets the text of stackTraceToString, which already includes the cause chain.
		errorProperties.put("ERROR", error);

		String fileName = null;
		FileOutputStream outStream;
		try {
			fileName = "error-" + tmpFileName + ".log";
			outStream = context.openFileOutput(fileName, Context.MODE_PRIVATE);
			outStream.write(error.getBytes("UTF-8"));
			outStream.flush();
			outStream.close();
		} catch (Exception e) {
			// Returns null when the write fails; handleException ignores the result either way.
			fileName = null;
			e.printStackTrace();
		}

		return fileName;
	}

	private boolean handleException(Throwable ex) {
		if (ex != null) {

			ex.printStackTrace();
			final String msg = ex.getLocalizedMessage();
			LooperThread looperThread = new LooperThread(this);

			// Saved before the upload thread starts, so this crash's file is in the list the
			// thread uploads.
			saveCrashLog(ex); // 保存错误信息

			// Uploaded from looperThread, which has a Looper: the crashing thread may have none.
			looperThread.start();
		}
		// Returns true for every input, including null, so uncaughtException always takes its
		// restart-and-kill branch.
		return true;
	}

	/**
	 * 上传日志到服务器
	 */
	private void uploadCachedLogs(Context context) {
		String files[] = listLogFiles(context);
		if (files != null && files.length > 0) {
			// The TreeSet drops duplicates and sorts names; error- names whose millisecond counts
			// have the same digit count sort oldest first.
			TreeSet<String> treeSet = new TreeSet<String>();
			treeSet.addAll(Arrays.asList(files));

			for (String fileName : treeSet) {
				File file = new File(context.getFilesDir(), fileName);

				// Each file is sent independently; deletion happens only in UploadCallback on
				// success, so failed files stay for the next call.
				uploadLogFile(file);

			}
		}
	}

	/**
	 * 上传日志文件到服务器
	 */
	private void uploadLogFile(File file) {
		try {
			// The value read from the file path is sent as errorInfo, and its hashCode as
			// hashCode.
			String ChannelID = ApkChannelReader.read(file.getPath());
			Map<String, String> params = new HashMap<String, String>();
			params.put("sysType", "1");
			params.put("appType", "1");
			params.put("appVersion", CommonUtil.getVersionCode(context) + "");
			params.put("errorInfo", ChannelID);
			params.put("hashCode", ChannelID.hashCode() + "");
			params.put("mobileModel", android.os.Build.MODEL);
			params.put("mobileSysVersion", Build.VERSION.RELEASE);
			params.put("marketSource", AppConfig.ChannelHolder.getChannel());
			ServerRequest.postJson(params, UrlType.error_upload, new UploadCallback(this), file);

		} catch (Exception e) {
			LogUtil.logError("MyCrashHanlder", "上传错误日志 错误");
			e.printStackTrace();
		}

	}

	/**
	 * 列出 所有的日志文件 在context.getFilesDir()下
	 */
	private String[] listLogFiles(Context context) {

		return context.getFilesDir().list(new LogFileFilter(this));
	}

	/**
	 * 将{@link Throwable} 转换成{@link String}
	 */
	private String stackTraceToString(Throwable e) {
		Writer writer = new StringWriter();
		PrintWriter pw = new PrintWriter(writer);
		e.printStackTrace(pw);
		pw.close();
		return writer.toString();

	}

	/*
	 * 上传并删除所有缓存的错误日志
	 */
	public void uploadPendingLogs() {
		uploadCachedLogs(context);
	}

	@Override
	public void uncaughtException(Thread t, Throwable ex) {
		if (!handleException(ex) && defaultHandler != null) {
			defaultHandler.uncaughtException(t, ex);// 委托给系统处理

		} else {
			try {
				// Gives the upload thread about one second before the process is killed; an
				// unfinished upload leaves its file on disk.
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			// Schedule a restart of the app, then kill the current process
			try {
				Intent intent = new Intent(context, WelcomePageActivity.class);
				PendingIntent restartIntent = PendingIntent.getActivity(context, 0, intent, 0);
				AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
				// RTC fires at wall-clock time one second from now and does not wake the device.
				mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, restartIntent);
				BaseActivity.finishActivitiesExceptMain();

			} catch (Exception e) {
				e.printStackTrace();
			}
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);

		}

	}

}
