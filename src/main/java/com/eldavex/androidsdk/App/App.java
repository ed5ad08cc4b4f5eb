/*
 * Holds process-wide state for an Android SDK and a small dispatcher for running work on the UI
 * thread. Init must run first, on a thread with a Looper. It picks the cache directory and records
 * that thread as UIThread. It creates the Handler that every Post overload depends on. It also
 * wires console, config and exception hooks, takes a wake lock and starts a background server
 * check that may call exit. Post runs work inline on the UI thread or queues it to that Handler.
 */
package com.eldavex.androidsdk.App;

import SolbeMex.Utility.Console;
import SolbeMex.Utility.Event;
import SolbeMex.Utility.Ex.Config.GeneralConfig;
import SolbeMex.Utility.ICallback;
import SolbeMex.Utility.RuntimeExceptionEx;
import SolbeMex.Utility.TH;
import SolbeMex.Utility.THPrint;
import SolbeMex.Utility.ThreadEx;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;

import com.google.code.microlog4android.config.PropertyConfigurator;
import com.eldavex.androidsdk.Base.AndroidConfig;
import com.eldavex.androidsdk.Base.AndroidConsole;
import com.eldavex.androidsdk.Base.Prompt;
import com.eldavex.androidsdk.Base.ThreadExceptionHandler;

import java.io.File;

//应用程序信息类
public class App

{
	/** 应用程序实例 */
	public static Application Application;

	private static Intent _intentAppStatusService = null;
	private static Handler _handlerCallback = null;
	private static boolean _alertExit = false;
	private static boolean _inited = false;

	public static ThreadExceptionHandler ThreadExceptionHandler = new ThreadExceptionHandler();
	static THPrint th_pring = new THPrint();

	/** 应用程序上下文 */
	public static Context Context = null;

	/** UI线程 */
	public static Thread UIThread = null;

	/** 是否退出 */
	public static boolean IsAppExit = false;

	/** 是否正在退出 */
	public static boolean AppExiting = false;

	public static boolean IsBack = false;

	/** 应用缓存根目录（SD卡或者内置存储） */
	public static String AppCacheDir = null;

	/**
	 * 初始化U应用程序
	 * 
	 * @param context
	 *            应用程序上下文
	 */
	public static void Init(Context context)
	{
		// Repeat calls do nothing; the guard flag is set only after every setup step, just before
		// the server check thread starts.
		if (!_inited)
		{
			// 初始化程序根目录
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
			{
				// With mounted external storage the path becomes the storage root plus "/RAYL/";
				// otherwise the same folder name is placed under the app-private cache directory.
				AppCacheDir = Environment.getExternalStorageDirectory().toString() + "/" + "RAYL" + "/";
			}else
			{
				AppCacheDir = context.getCacheDir().toString() + "/"+ "RAYL" + "/";
			}

			// 初始化程序根目录
			if (!new File(AppCacheDir).exists())
			{
				new File(AppCacheDir).mkdirs();
			}
			// Context must be assigned before acquireWakeLock runs, because that method reads this
			// static field rather than the parameter.
			Context = context;
			PropertyConfigurator.getConfigurator(context).configure();
			// 回调触发器

			if (_handlerCallback == null)
				_handlerCallback = new MessageHandler();

			// 将控制台输出校正为Android相关窗体
			Console.CPrint = new AndroidConsole();
			// 初始化当前使用的配置文件
			GeneralConfig.Instance = new AndroidConfig(context);
			// 记录UI线程（一般为创建的第一个活动的线程）
			UIThread = Thread.currentThread();
			// 初始化全局异常捕获器
			TH.getThrowEvent().add(th_pring, "Print");
			// Exceptions raised through TH are both printed and logged by
			// UnhandledExceptionAction; MessageHandler feeds failures from queued tasks into this
			// same event.
			TH.getThrowEvent().add(new Event.EventReceiver(new UnhandledExceptionAction()));
			// 初始化弹出提示
			Prompt.Init();
			acquireWakeLock();
			// 表示已经初始化过了
			_inited = true;

			// 在子线程中进行服务器校验，校验失败则退出程序
			ThreadEx.ThreadCall(new ServerVerifyCallback());
		}

	}

	/**
	 * 判断是否是用户界面线程
	 * 
	 * @return
	 */
	public static boolean IsUIThread()
	{
		Thread current = Thread.currentThread();
		// Before Init, UIThread is null, so this returns false on every thread.
		return (UIThread == current);
	}

	/**
	 * 气泡提示
	 * 
	 * @param msg
	 *            提示消息
	 */
	public static void Notice(String msg)
	{
		Post(new ToastCallback(msg));
	}

	/**
	 * 添加一个回调到队列(不会在回调中阻塞)
	 * 
	 * @param callback
	 *            回调方法
	 */
	public static void Post(ICallback callback)
	{
		// Resolves to Post(Runnable), so the callback runs inline when the caller is already on
		// the UI thread.
		App.Post(new CallbackRunnable(callback));
	}

	/**
	 * 添加一个回调到队列(不会在回调中阻塞)
	 * 
	 * @param callback
	 *            回调方法
	 * @param delayMillis
	 *            从现在开始延迟毫秒数
	 */
	public static void Post(ICallback callback, int delayMillis)
	{
		// Both branches go through postDelayed and always queue, even on the UI thread with zero
		// delay; they differ only in wrapper class.
		if (delayMillis == 0)
		{
			_handlerCallback.postDelayed(new ImmediateCallbackRunnable(callback), delayMillis);
		} else
		{
			_handlerCallback.postDelayed(new DelayedCallbackRunnable(callback), delayMillis);
		}
	}

	/** 用来同步多线程调用消息框模块 */
	private static Object _lockHandler = new Object();

	/**
	 * 在UI线程中直接执行，否则添加到队列(不会在回调中阻塞)
	 * 
	 * @param r
	 *            要执行的任务
	 */
	public static void Post(Runnable r)
	{
		// Inline execution means exceptions reach the caller directly instead of being caught in
		// MessageHandler.
		if (IsUIThread())
			r.run();
		else
		{
			synchronized (_lockHandler)
			{
				Message msg = new Message();
				msg.obj = r;
				// Requires the handler created by Init; before that this call throws a
				// NullPointerException.
				_handlerCallback.sendMessage(msg); // 没有延迟
			}
		}
	}
	private static PowerManager.WakeLock wakeLock = null; // 声明一个唤醒锁对象
	private static void acquireWakeLock() {
		// The lock has no timeout, so the CPU stays awake until releaseWakeLock runs; the null
		// check keeps repeat calls on the single existing lock.
		if (wakeLock == null) {
			// 获取当前应用服务的电源管理器
			PowerManager pManager = ((PowerManager) Context
					.getSystemService(Context.POWER_SERVICE));
			// PARTIAL_WAKE_LOCK：保持CPU 运转，屏幕和键盘灯有可能是关闭的。
			// ON_AFTER_RELEASE：释放锁时重置屏幕超时计时。
			wakeLock = pManager.newWakeLock(
					PowerManager.ON_AFTER_RELEASE | PowerManager.PARTIAL_WAKE_LOCK, "PostLocationService");
			if (null != wakeLock) {
				wakeLock.acquire();
			}
		}
	}
	/**
	 * 退出程序
	 */
	public static void exit()
	{

		try
		{
			AppExiting = true;
		} catch (Throwable e)
		{
			RuntimeExceptionEx.GetStackTraceString(e);
			RuntimeExceptionEx.PrintException(e);
		}
		IsAppExit = true;
		System.exit(0);
		android.os.Process.killProcess(android.os.Process.myPid());

	}


	/**
	 * 释放锁
	 */
	private static void releaseWakeLock() {
		if (null != wakeLock) {
			wakeLock.release();
			wakeLock = null;
		}
	}
}
