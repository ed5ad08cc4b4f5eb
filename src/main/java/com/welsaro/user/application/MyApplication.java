/*
 * Holds app-wide state in static fields and sets it up once in onCreate: the Universal Image
 * Loader with its caches, five preset display-option sets, the notification manager, screen size,
 * crash reporting, the install channel and a minute-tick receiver. Every static display helper
 * passes a URL and one preset through one of two private methods to the shared ImageLoader, so
 * these helpers work only after onCreate has run. Login state lives in currentUser, token and the
 * "loginUser" preferences file. logout disconnects chat, stops the chat service, clears that state
 * and opens LoginActivity. The tick receiver starts a new chat login when ChatManager's last
 * activity is more than 45 seconds old.
 */
package com.welsaro.user.application;

import android.app.Application;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.DiscCacheAware;
import com.nostra13.universalimageloader.cache.memory.MemoryCacheAware;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.welsaro.user.R;
import com.welsaro.user.chat.ChatManager;
import com.welsaro.user.crash.CrashHandler;
import com.welsaro.user.enums.Channel;
import com.welsaro.user.service.ChatService;
import com.welsaro.user.ui.LoginActivity;
import com.welsaro.user.uitl.AppConfig;
import com.welsaro.user.uitl.CommonUtil;
import com.welsaro.user.uitl.LogUtil;
import com.welsaro.user.uitl.file.FileStorage;
import com.welsaro.user.vo.UserVo;
import com.wscnydx.ApkChannelReader;
import com.wscnydx.image.ImageLoaderWrapper;

public class MyApplication extends Application {

	/**
	 * Null until onCreate calls init on the singleton, so any display helper called earlier would
	 * fail on this field.
	 */
	public static ImageLoader imageLoader = null;
	/**
	 * Filled from imageLoader after init, so they refer to the caches built from the configuration
	 * in onCreate.
	 */
	public static DiscCacheAware diskCache;
	public static MyApplication instance;
	public static Context appContext;
	public static MemoryCacheAware<String, Bitmap> memoryCache;
	public static int screenWidth;
	public static int screenHeight;
	public static NotificationManager notificationManager;// 通知消息
	/**
	 * One async HTTP client, created when the class loads and shared by every caller.
	 */
	public static com.loopj.android.http.AsyncHttpClient httpClient = new com.loopj.android.http.AsyncHttpClient();

	/**
	 * Presets built in onCreate and passed by reference, so each stays null until then.
	 * defaultOptions sets only caching, decode type and scaling, while the other four name
	 * drawables for empty, failed and in-progress loads.
	 */
	private static DisplayImageOptions defaultOptions;
	private static DisplayImageOptions placeholderOptions; // 默认占位图
	private static DisplayImageOptions errorOptions; // 显示错误提示图
	private static DisplayImageOptions userAvatarOptions; // 用户默认头像
	private static DisplayImageOptions doctorAvatarOptions; // 医生默认头像

	/**
	 * Null means no logged-in user; logout sets it back to null.
	 */
	public static UserVo currentUser = null;
	public static String token = "";
	public static int networkState = -1; // 记录网络状态
	public static int loginState = 0;

	public static void displayImage(ImageView view, String url) {
		displayImageWithOptions(view, url, defaultOptions);
	}

	public static void displayImageWithListener(ImageView view, String url, ImageLoadingListener listener) {// imageView，图片链接，加载监听
		displayImageWithOptionsAndListener(view, url, defaultOptions, listener);
	}

	private static void displayImageWithOptions(ImageView view, String url, DisplayImageOptions options) {
		// A null URL becomes "", so the loader takes its empty-URI path, which shows the
		// showImageForEmptyUri drawable for the presets that set one.
		url = url == null ? "" : url;
		LogUtil.logError("MyApplication", view + " 000000000");
		LogUtil.logError("MyApplication", url + " 11111111");
		LogUtil.logError("MyApplication", options + " 2222222");
		imageLoader.displayImage(url, view, options, null);
	}

	private static void displayImageWithOptionsAndListener(ImageView view, String url, DisplayImageOptions options, ImageLoadingListener listener) {
		url = url == null ? "" : url;
		imageLoader.displayImage(url, view, options, listener);
	}

	public static void displayUserAvatar(ImageView view, String url) {// imageView，图片链接
		displayImageWithOptions(view, url, userAvatarOptions);
	}

	public static void displayDoctorAvatar(ImageView view, String url) {
		displayImageWithOptions(view, url, doctorAvatarOptions);
	}

	private void initNotificationManager() {
		// The field is static even though it is written through this, so cancelNotifications and
		// all other callers share this one manager.
		this.notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	public static void displayImageWithPlaceholder(ImageView view, String url) {
		displayImageWithOptions(view, url, placeholderOptions);
	}

	public static void displayImageWithErrorImage(ImageView view, String url) {
		displayImageWithOptions(view, url, errorOptions);
	}

	public void logout() {
		// Order: saved login cleared, chat disconnected and its service stopped, user dropped,
		// notifications removed, and only then the login screen opened.
		instance.clearLoginCache();
		ChatManager.getInstance().disconnect();
		Intent intent = new Intent(instance.getApplicationContext(), ChatService.class);
		stopService(intent);
		currentUser = null;
		cancelNotifications();
		Intent intent1 = new Intent(getApplicationContext(), LoginActivity.class);
		// NEW_TASK is required because startActivity is called on the Application context, which
		// has no task of its own.
		intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent1.putExtra("verification", "verification");
		startActivity(intent1);
	}

	public void clearLoginCache() {
		// commit writes synchronously, so the cleared login is on disk before logout continues.
		SharedPreferences settings = getSharedPreferences("loginUser", MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.clear();
		editor.commit();
	}

	public void cancelNotifications() {
		// Cancels every notification this app has posted, through the manager set in onCreate.
		instance.notificationManager.cancelAll();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set first, so code that runs later in onCreate can already reach the application through
		// these statics.
		appContext = this;
		instance = this;

		// 生成文件夹
		FileStorage.createAllDirs();

		initNotificationManager();
		// Read before the loader configuration, which uses width and height as the largest size of
		// a decoded bitmap kept in memory.
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		screenHeight = getResources().getDisplayMetrics().heightPixels;
		// Three download threads served in FIFO order. A memory cache capped at 2097152 bytes (2
		// MiB) that evicts the largest bitmap first. Disc cache file names come from the hash code
		// of each URL.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext()).memoryCacheExtraOptions(screenWidth, screenHeight)
				.threadPoolSize(3).threadPriority(3).tasksProcessingOrder(QueueProcessingType.FIFO)
				.memoryCache(new com.nostra13.universalimageloader.cache.memory.impl.LargestLimitedMemoryCache(2097152)).memoryCacheSize(2097152).discCacheSize(889192448)
				.discCacheFileCount(500000).discCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator())
				.imageDownloader(new BaseImageDownloader(this))
				.imageDecoder(new BaseImageDecoder(false)).defaultDisplayImageOptions(DisplayImageOptions.createSimple()).build();

		// init must come before getMemoryCache and getDiscCache, which return the caches built
		// from this config.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(config);
		memoryCache = imageLoader.getMemoryCache();
		diskCache = imageLoader.getDiscCache();

		// RGB_565 stores 2 bytes per pixel instead of 4, and IN_SAMPLE_POWER_OF_2 decodes at 1/2,
		// 1/4 and so on of full size. This preset shows the same drawable for empty, failed and
		// in-progress loads.
		placeholderOptions = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
				.showImageForEmptyUri(R.drawable.nothing)
				.showImageOnFail(R.drawable.nothing)
				.showStubImage(R.drawable.nothing)
				.cacheOnDisc(true)
				.cacheInMemory(true)
				.displayer(new ImageLoaderWrapper(347120, 0))
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2) // 设置图片的缩放类型
				.build();
		// Differs from the placeholder preset only in the empty and failed drawable and in the
		// second ImageLoaderWrapper argument.
		errorOptions = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
				.showImageForEmptyUri(R.drawable.default_image_fail)
				.showImageOnFail(R.drawable.default_image_fail)
				.showStubImage(R.drawable.nothing)
				.cacheOnDisc(true)
				.cacheInMemory(true)
				.displayer(new ImageLoaderWrapper(347120, 20))
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2) // 设置图片的缩放类型
				.build();
		defaultOptions = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
				.cacheOnDisc(true)
				.cacheInMemory(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2) // 设置图片的缩放类型
				.build();

		// 崩溃收集
		CrashHandler crashHandler = CrashHandler.getInstance();
		// 注册crashHandler
		crashHandler.init(getApplicationContext());
		// Called after init, which hands the handler its context.
		crashHandler.uploadPendingLogs();

		// 用户默认头像
		userAvatarOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
				.cacheOnDisc(true)
				.showImageForEmptyUri(R.drawable.default_chat_avatar_user)
				.showImageOnFail(R.drawable.default_chat_avatar_user)
				.showStubImage(R.drawable.default_chat_avatar_user)
				.cacheInMemory(true)

				.displayer(new ImageLoaderWrapper(347120, 20))
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2) // 设置图片的缩放类型
				.build();

		// 医生默认头像
		doctorAvatarOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
				.cacheOnDisc(true)
				.showImageForEmptyUri(R.drawable.default_chat_avatar_doctor)
				.showImageOnFail(R.drawable.default_chat_avatar_doctor)
				.showStubImage(R.drawable.default_chat_avatar_doctor)
				.cacheInMemory(true)
				.displayer(new ImageLoaderWrapper(347120, 20))
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2) // 设置图片的缩放类型
				.build();

		// 取得当前app的渠道号
		String channel = ApkChannelReader.readChannel(this.getPackageCodePath());
		// The channel is read from the installed APK at its code path, decoded, mapped through
		// Channel.fromCode and stored in AppConfig for the rest of the app.
		AppConfig.channel = Channel.fromCode(CommonUtil.decodeString(channel));

		// ACTION_TIME_TICK is delivered once a minute, and only to receivers registered at
		// runtime, so it is registered here on the application for the life of the process.
		timeTickReceiver = new HeartbeatReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_TIME_TICK);
		BroadcastReceiver receiver = timeTickReceiver;
		registerReceiver(receiver, filter);
	}

	/**
	 * Keeps the registered receiver referenced by the application.
	 */
	private HeartbeatReceiver timeTickReceiver;

	// checks every minute whether the chat connection has gone quiet and logs in again if so
	class HeartbeatReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			if (Intent.ACTION_TIME_TICK.equals(action)) {
				// Example: last activity 50 s ago gives 50000 > 45000, so a new login starts. At
				// 30 s nothing happens until a later tick.
				if (System.currentTimeMillis() - ChatManager.lastActiveTime > 45 * 1000L) {
					LogUtil.logError("netty", "heart check time out relogin");
					// Marks the session as logged out before asking ChatManager to log in again.
					ChatManager.loggedIn = false;
					ChatManager.login();
				}
			}
		}
	}
}
