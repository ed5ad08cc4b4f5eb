/*
 * Launch screen that records activation once, checks for a newer app version, and then sends the
 * user on. loadData sends an activation request when none is stored, and always sends a version
 * check. The version reply either shows an update dialog, or tries a silent login with the stored
 * account. The update download runs in DownloadTask on its own thread and reports through
 * downloadHandler until installApk opens the file. After a login or version failure, the code
 * falls back to MainActivity for a stored user, or else to the login or guide screen chosen by
 * guideEnabled. All replies come through the NetCallback methods, and urlType tells the requests
 * apart.
 */
package com.welsaro.user.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.widget.ImageView;

import com.welsaro.user.R;
import com.welsaro.user.application.MyApplication;
import com.welsaro.user.base.BaseActivity;
import com.welsaro.user.callback.NetCallback;
import com.welsaro.user.net.ServerRequest;
import com.welsaro.user.net.UrlType;
import com.welsaro.user.uitl.ActivateStore;
import com.welsaro.user.uitl.AppConfig;
import com.welsaro.user.uitl.CommonUtil;
import com.welsaro.user.uitl.DesCipher;
import com.welsaro.user.uitl.UserPrefs;
import com.welsaro.user.uitl.download.listener.DownloadListener;
import com.welsaro.user.uitl.download.core.Downloader;
import com.welsaro.user.view.DialogUtil;
import com.welsaro.user.view.ToastUtil;
import com.welsaro.user.vo.UpdateVo;
import com.welsaro.user.vo.UserVo;
import com.wscnydx.ActivityNavigator;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 启动页
 */
public class WelcomePageActivity extends BaseActivity implements NetCallback {

	/**
	 * 启动页图片
	 */
	ImageView welcomeImage;

	/**
	 * 更新信息
	 */
	UpdateVo updateInfo;

	/**
	 * 当前应用版本号
	 */
	private int versionCode = 0;

	// 显示文件下载进度条
	Handler downloadHandler = new DownloadHandler();

	// 从服务器上获取要下载文件的大小(默认为0)
	private int totalSize = 0;
	// 当前下载的进度
	private int downloadedSize = 0;
	// 文件下载完的地址
	String downloadPath;
	/**
	 * 进行访问的账号
	 */
	String accountName = "";
	/**
	 * 进行访问的密码
	 */
	String accountPassword = "";
	/**
	 * Holds the stored password taken from the saved user before auto-login; on login success it
	 * is encrypted with DesCipher into the user record that gets saved.
	 */
	private static String channelSign = "";

	private PowerManager powerManager;
	/**
	 * A screen-bright wake lock created in initData, acquired in afterResume and released in
	 * afterPause.
	 */
	private PowerManager.WakeLock wakeLock;

	/**
	 * 自动登录后返回的用户信息
	 */
	private UserVo userInfo;
	private DownloadTask downloadTask;

	/**
	 * Passed to Downloader as its retry count.
	 */
	private int retryCount = 3;

	private boolean loginFlag = false;

	/**
	 * Read in loadData from UserPrefs.isReadGuidePage. Each routing branch opens GuidePageActivity
	 * when it is true and LoginActivity when it is false.
	 */
	private boolean guideEnabled = true;

	/**
	 * Reads name and id from MyApplication.currentUser, so it must run after currentUser is set,
	 * as onJsonSuccess does before calling it.
	 */
	private void sendVideoStartBroadcast(Context context) {
		Bundle bundle = new Bundle();
		bundle.putString("userName", MyApplication.currentUser.getTrueName());
		bundle.putInt("userId", MyApplication.currentUser.getUserId());
		CommonUtil.startVideoService(context, "com.dbllife_user.service.video_start", bundle);
	}

	/**
	 * 开启新线程下载文件
	 * 
	 * @param filePath
	 *            文件路径
	 * @param savePath
	 *            文件保存路径
	 */
	void startDownload(String filePath, File savePath) {
		// The task is kept in downloadTask and run on a new thread; progress and failure come back
		// through downloadHandler, not as a return value.
		downloadTask = new DownloadTask(filePath, savePath);
		new Thread(downloadTask).start();
	}

	/**
	 * 发送检测更新请求
	 */
	public void checkVersion() {
		// versionCode is sent as text; it is 0 unless loadData has already filled it in.
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("versionCode", "" + versionCode);
		paramMap.put("sysType", "ANDROID");
		ServerRequest.postForm(paramMap, UrlType.system_vserion_message, this, null);

	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		setContentView(R.layout.activity_welcome_page);
		powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, getClass().getName());
	}

	@Override
	public void onBundleReceived(Bundle savedInstanceState) {

	}

	@Override
	public void onRequestFinish(UrlType urlType, Object tag) {

	}

	@Override
	public void onRequestSuccess(UrlType urlType, int statusCode, String info, Object tag) {
		// Each request type shows the server's info text. A login reply opens the login or guide
		// screen, and a version reply opens MainActivity.
		if (urlType == UrlType.user_login) {
			if (guideEnabled == false) {
				ActivityNavigator.startActivity(this, LoginActivity.class, null, true);
				overridePendingTransition(R.anim.fade, R.anim.hold);
			} else {
				ActivityNavigator.startActivity(this, GuidePageActivity.class, null, true);
				overridePendingTransition(R.anim.fade, R.anim.hold);
			}
			ToastUtil.show(this, info);
		} else if (urlType == UrlType.system_app_Activate) {
			ToastUtil.show(this, info);
		} else if (urlType == UrlType.system_vserion_message) {
			this.overridePendingTransition(R.anim.fade, R.anim.hold);
			ActivityNavigator.startActivity(this, MainActivity.class, null, true);
			ToastUtil.show(this, info);
		}
	}

	@Override
	public void onRequestError(UrlType urlType, int statusCode, String errorInfo, Throwable error, Object tag) {
		// A failed login falls back to the stored user: an id other than -1 with a non-empty name
		// goes straight to MainActivity.
		if (urlType == UrlType.user_login) {
			ToastUtil.show(this, "网络连接异常,无法获取提交数据");
			UserVo savedUser = new UserVo();
			savedUser = UserPrefs.loadUser(WelcomePageActivity.this);
			MyApplication.currentUser = savedUser;
			// 如果之前没退出过，则自动跳到首页
			if ((savedUser.getUserId() != -1) && !"".equals(savedUser.getUserName())) {
				ActivityNavigator.startActivity(this, MainActivity.class, null, true);
				overridePendingTransition(R.anim.fade, R.anim.hold);
			} else {
				if (guideEnabled == false) {
					ActivityNavigator.startActivity(this, LoginActivity.class, null, true);
					overridePendingTransition(R.anim.fade, R.anim.hold);
				} else {
					ActivityNavigator.startActivity(this, GuidePageActivity.class, null, true);
					overridePendingTransition(R.anim.fade, R.anim.hold);
				}
			}
		} else if (urlType == UrlType.system_app_Activate) {
			// An activation failure only shows a toast and leaves routing to the version-check
			// reply.
			ToastUtil.show(this, "网络连接异常,无法获取提交数据");
		} else if (urlType == UrlType.system_vserion_message) {
			// A failed version check goes through the same stored-user fallback as a failed login.
			ToastUtil.show(this, "网络连接异常,无法获取最新版本");
			UserVo savedUser = new UserVo();
			savedUser = UserPrefs.loadUser(WelcomePageActivity.this);
			MyApplication.currentUser = savedUser;
			// 如果之前没退出过，则自动跳到首页
			if ((savedUser.getUserId() != -1) && !"".equals(savedUser.getUserName())) {
				ActivityNavigator.startActivity(this, MainActivity.class, null, true);
				overridePendingTransition(R.anim.fade, R.anim.hold);
			} else {
				if (guideEnabled == false) {
					ActivityNavigator.startActivity(this, LoginActivity.class, null, true);
					overridePendingTransition(R.anim.fade, R.anim.hold);
				} else {
					ActivityNavigator.startActivity(this, GuidePageActivity.class, null, true);
					overridePendingTransition(R.anim.fade, R.anim.hold);
				}
			}
		}
	}

	@Override
	public void onRequestStart(UrlType urlType, Object tag) {
	}

	@Override
	public void onJsonSuccess(UrlType urlType, String info, JSONObject url, Object tag) {
		if (urlType == UrlType.user_login) {
			// The user is built from "userVO", flagged with the remember setting, and given the
			// encrypted channelSign as its password. It is then published as currentUser and
			// saved, and only after that is the video broadcast sent, because the broadcast reads
			// currentUser.
			JSONObject jsonObject = url.optJSONObject("userVO");
			userInfo = new UserVo();
			userInfo.fromJson(jsonObject);
			loginFlag = UserPrefs.isRemember(this);
			userInfo.setEnabled(loginFlag);
			userInfo.setUserPassword(DesCipher.encryptString(channelSign));
			MyApplication.currentUser = userInfo;
			UserPrefs.saveUser(this, userInfo);
			// 登录成功后发送广播，启动视频服务
			sendVideoStartBroadcast(this);
			// Reloads the user just saved; its id and name decide between MainActivity and the
			// login or guide screen.
			UserVo savedUser = new UserVo();
			savedUser = UserPrefs.loadUser(this);
			if ((savedUser.getUserId() != -1) && !"".equals(savedUser.getUserName())) {
				ActivityNavigator.startActivity(this, MainActivity.class, null, true);
				overridePendingTransition(R.anim.fade, R.anim.hold);
			} else {
				if (guideEnabled == false) {
					ActivityNavigator.startActivity(this, LoginActivity.class, null, true);
					overridePendingTransition(R.anim.fade, R.anim.hold);
				} else {
					ActivityNavigator.startActivity(this, GuidePageActivity.class, null, true);
					overridePendingTransition(R.anim.fade, R.anim.hold);
				}
			}
		} else if (urlType == UrlType.system_app_Activate) {
			// 激活成功后保存标识
			ActivateStore.setActivated(this, true);
		} else if (urlType == UrlType.system_vserion_message) {
			JSONObject jsonObject = url.optJSONObject("sysVersion");
			// When the reply has no "sysVersion" object, nothing further happens and the screen
			// stays where it is.
			if (jsonObject != null) {
				updateInfo = new UpdateVo();
				updateInfo.fromJson(jsonObject);
				if (updateInfo != null) {
					// An update is offered only when the server's versionCode is strictly greater
					// than the installed one: server 12 against installed 11 shows the dialog,
					// while 11 against 11 goes on to auto-login.
					if (updateInfo.getVersionCode() > CommonUtil.getVersionCode(this)) {
						DialogUtil.showUpdateDialog(this, updateInfo, new WelcomeDownloadCallback(this));
					} else {
						UserVo savedUser = new UserVo();
						savedUser = UserPrefs.loadUser(this);
						loginFlag = UserPrefs.isRemember(this);
						// Auto-login needs an id other than -1 plus a non-empty user name and true
						// name. The stored password is passed as it is, and kept in channelSign
						// for onJsonSuccess.
						if (savedUser.getUserId() != -1 && !"".equals(savedUser.getUserName()) && !"".equals(savedUser.getTrueName())) {
							channelSign = savedUser.getUserPassword();
							login(savedUser.getUserName(), channelSign);
						} else {
							if (guideEnabled == false) {
								ActivityNavigator.startActivity(this, LoginActivity.class, null, true);
								overridePendingTransition(R.anim.fade, R.anim.hold);
							} else {
								ActivityNavigator.startActivity(this, GuidePageActivity.class, null, true);
								overridePendingTransition(R.anim.fade, R.anim.hold);
							}
						}
					}
				} else {
					UserVo savedUser = new UserVo();
					savedUser = UserPrefs.loadUser(this);
					if (savedUser.getUserId() != -1 && !"".equals(savedUser.getUserName()) && !"".equals(savedUser.getTrueName())) {
						login(savedUser.getUserName(), DesCipher.decryptString(savedUser.getUserPassword()));
					} else {
						if (guideEnabled == false) {
							ActivityNavigator.startActivity(this, LoginActivity.class, null, true);
							overridePendingTransition(R.anim.fade, R.anim.hold);
						} else {
							ActivityNavigator.startActivity(this, GuidePageActivity.class, null, true);
							overridePendingTransition(R.anim.fade, R.anim.hold);
						}
					}
				}
			}
		}
	}

	/**
	 * 安装Apk
	 * 
	 * @param apkAbsolutePath
	 *            APK地址
	 */
	protected void installApk(String apkAbsolutePath) {
		// Opens the file with ACTION_VIEW and the APK MIME type, so the system's package installer
		// handles it.
		File file = new File(apkAbsolutePath);
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		startActivity(intent);
	}

	public void login(String userName, String password) {
		// The reply arrives in onJsonSuccess, onRequestSuccess or onRequestError with urlType
		// user_login.
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("userName", userName);
		paramMap.put("userPassword", password);
		ServerRequest.postJson(paramMap, UrlType.user_login, this, null);
	}

	/**
	 * 发送激活App激活请求
	 */
	public void requestActivation() {
		// The Android ID from CommonUtil is sent under the key "macAddress", along with the
		// channel's market source.
		String macAddress = CommonUtil.getAndroidId(this);
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("marketSource", AppConfig.ChannelHolder.getMarketSource());
		paramMap.put("macAddress", macAddress);
		ServerRequest.postJson(paramMap, UrlType.system_app_Activate, this, null);
	}

	@Override
	protected void bindViews() {
		welcomeImage = (ImageView) findViewById(R.id.iv_welpage);
	}

	@Override
	protected void setListeners() {
	}

	@Override
	protected void loadData() {
		// guideEnabled and versionCode must be set before the requests go out, because the replies
		// and the version check depend on them; activation and version requests are sent one after
		// the other without waiting.
		guideEnabled = UserPrefs.isReadGuidePage(this);

		versionCode = CommonUtil.getVersionCode(this);
		// 是否已经进行过激活
		if (!ActivateStore.isActivated(this)) {
			requestActivation();
		}
		checkVersion();

	}

	/**
	 * 在新线程中下载更新文件
	 */
	class DownloadTask implements Runnable {
		private String fileUrl;
		private File targetFile;
		final WelcomePageActivity activity = WelcomePageActivity.this;
		/**
		 * The progress listener is built with this task.
		 */
		DownloadListener progressListener = new DownloadProgressListener(this);
		private Downloader downloader;

		public DownloadTask(String fileUrl, File targetFile) {
			this.fileUrl = fileUrl;
			this.targetFile = targetFile;
		}

		@Override
		public void run() {
			try {
				// The file size is read into totalSize and the dialog maximum before the download
				// starts, so that later progress can be compared with it.
				downloader = new Downloader(getApplicationContext(), fileUrl, targetFile, retryCount);
				totalSize = downloader.getFileSize();
				DialogUtil.setProgressMax(downloader.getFileSize());
				downloader.download(progressListener);
			} catch (Exception e) {
				e.printStackTrace();
				// Any exception during setup or download posts what 0, which closes the dialog and
				// shows a failure toast.
				downloadHandler.sendMessage(downloadHandler.obtainMessage(0));
			}
		}

	}

	private final class DownloadHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				// A what 2 message carries the bytes done under "size". Completion needs exact
				// equality with totalSize: with totalSize 2048, only a report of 2048 finishes.
				// downloadPath must be set by then for installApk.
				downloadedSize = msg.getData().getInt("size");
				DialogUtil.setDownloadProgress(downloadedSize);
				int result = (int) (((float) DialogUtil.progressDialog.getProgress() / (float) DialogUtil.progressDialog.getMax()) * 100);
				if (downloadedSize == totalSize) {
					ToastUtil.show(getApplicationContext(), "下载完成");
					DialogUtil.dismissDownloadDialog();
					installApk(downloadPath);
					// Returning here skips super.handleMessage for the completion message.
					return;
				}
				break;
			case 0:
				// A failure closes the progress dialog before showing the toast.
				DialogUtil.dismissDownloadDialog();
				ToastUtil.show(getApplicationContext(), "下载失败");
			}
			super.handleMessage(msg);
		}
	}

	@Override
	protected void afterRestart() {

	}

	@Override
	protected void afterStart() {

	}

	@Override
	protected void afterResume() {
		// The lock is held only while the screen is resumed, which keeps it bright during startup
		// and download.
		wakeLock.acquire();
	}

	@Override
	protected void afterPause() {
		try {
			// The release is wrapped because releasing a wake lock that is not held throws a
			// runtime exception.
			wakeLock.release();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void afterStop() {

	}

	@Override
	protected void afterDestroy() {
		// Drops pending download messages so none are handled after the activity is destroyed.
		downloadHandler.removeCallbacksAndMessages(null);
	}
}
