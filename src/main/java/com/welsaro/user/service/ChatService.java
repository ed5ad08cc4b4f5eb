/*
 * Long-running service that drives the chat connection through ChatManager and reacts to its
 * pushes. A start intent with the chat-login action registers this service as ChatManager's
 * listener and reconnects; ChatManager then calls back here to store the channel, send a login
 * packet and start heartbeats. Each push type maps to a status-bar notification, a badge id stored
 * through a hint helper, and a local broadcast. For chat messages whose business id equals
 * MyApplication.networkState, only a broadcast carrying the message is sent. Login and heartbeat
 * packets read MyApplication.currentUser, so a user must be set before connecting.
 */
package com.welsaro.user.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import com.welsaro.chatlib.AbstractBaseVO;
import com.welsaro.chatlib.ChatListener;
import com.welsaro.chatlib.ChatMessage;
import com.welsaro.chatlib.ChatOperationType;
import com.welsaro.chatlib.ChatPushType;
import com.welsaro.chatlib.ChatUserType;
import com.welsaro.chatlib.PlatformChatHandler;
import com.welsaro.chatlib.PushMessage;
import com.welsaro.user.R;
import com.welsaro.user.application.MyApplication;
import com.welsaro.user.chat.ChatManager;
import com.welsaro.user.enums.NotifUIType;
import com.welsaro.user.ui.MainActivity;
import com.welsaro.user.ui.detection.ecg.check.WarningAlarmActivity;
import com.welsaro.user.uitl.CommonUtil;
import com.welsaro.user.uitl.LogUtil;
import com.welsaro.user.uitl.hint.EcgOnceDetectionHint;
import com.welsaro.user.uitl.hint.OutpatientHintAll;
import com.welsaro.user.uitl.hint.OutpatientHintMessage;
import com.welsaro.user.uitl.hint.OutpatientHintReport;
import com.welsaro.user.uitl.hint.TextHintMessage;
import com.welsaro.user.uitl.hint.VoiceHintMessage;

import io.netty.channel.Channel;

import java.util.UUID;

/**
 * 即时通讯服务
 * 
 */
public class ChatService extends Service implements ChatListener {
	private Channel channel;
	private NotificationManager notificationManager;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Fetched once here because showNotification uses it on every push.
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 状态栏通知
	 * 
	 * @param msgContent
	 *            　通知内容
	 */
	@SuppressLint("NewApi")
	private void showNotification(String msgContent, NotifUIType type) {
		int icon = R.drawable.icon_logo;
		long when = System.currentTimeMillis();

		// 定义Notification的各种属性
		String tickerText = msgContent;
		String appName = getResources().getString(R.string.app_name);
		// The opening intent carries the NotifUIType id under "NotifUIType". Because the
		// PendingIntent request code is fixed at 0 with FLAG_UPDATE_CURRENT, an already-issued
		// PendingIntent has this extra overwritten with the latest type.
		Intent notificationIntent = new Intent(this, MainActivity.class);
		notificationIntent.putExtra("NotifUIType", type.getId());
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		// API levels above 10 use Notification.Builder with icon_logo as the small icon and
		// ic_launcher as the large icon. Older levels fill a Notification field by field via
		// setLatestEventInfo and show ic_launcher.
		if (Build.VERSION.SDK_INT > 10) {
			Bitmap largeIcon = BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_launcher);
 
			Notification.Builder builder = new Notification.Builder(
					ChatService.this)
					.setContentIntent(contentIntent)
					.setSmallIcon(icon)
					.setLargeIcon(largeIcon)
					.setWhen(when)
					.setTicker(tickerText)
					.setContentTitle(
							appName)
					.setContentText(msgContent)
					.setAutoCancel(true);
			builder.setDefaults(Notification.DEFAULT_SOUND
                    | Notification.DEFAULT_VIBRATE);
			// Every push posts under id 0, so only the latest notification is shown rather than a
			// stack.
			notificationManager.cancel(0);
			notificationManager.notify(0, builder.getNotification());
		} else {
			Notification notification = new Notification();  
	        notification.flags = Notification.FLAG_AUTO_CANCEL;  
	        notification.icon = R.drawable.ic_launcher;  
	        notification.tickerText = tickerText;  
	        notification.setLatestEventInfo(this,appName, msgContent,contentIntent);
	        notification.defaults = Notification.DEFAULT_SOUND   
	                | Notification.DEFAULT_VIBRATE;  
			notificationManager.notify(0, notification);
		}
	

	}

	@Override
	public void packet(String oneFullPacketJSONesjson) {

	}

	@Override
	public void loginSuccess2SendHeartbeat() {
		// Called by the chat library after login succeeds; heartbeats are delegated to
		// ChatManager.
		ChatManager.getInstance().sendHeartbeat();
	}

	@Override
	public void channel(Channel channel) {
		this.channel = channel;
		ChatManager.getInstance().setChannel(channel);
	}

	@Override
	public void toLogin(Channel channel) {
		// Builds the login packet identifying this device and user. MyApplication.currentUser must
		// be non-null here, or the call throws a NullPointerException before anything is sent.
		PushMessage pushMessage = new PushMessage();
		pushMessage.setMacAddress(CommonUtil
				.getMacAddress(this));
		pushMessage.setFromUserId(MyApplication.currentUser.getUserId());
		pushMessage.setFromUserName(MyApplication.currentUser
				.getUserName());
		pushMessage
				.setPushType(ChatPushType.CLIENT_PUSH
						.getId());
		pushMessage.setSendTime(System.currentTimeMillis());
		pushMessage.setFromUserType(ChatUserType.USER.getId());
		// The message id is a random UUID with its hyphens removed, giving 32 hex characters.
		pushMessage.setMsgId(UUID.randomUUID().toString().replaceAll("-", ""));
		pushMessage.setUserSource(1);
		pushMessage.setOperationType(ChatOperationType.LOGIN.getId());
		// Send failures are printed and not rethrown to the chat library.
		try {
			PlatformChatHandler.sendMessage(channel, pushMessage);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void toHeartBate(Channel channel) {
		// Same packet as toLogin except for the HEARTBATE operation type; it also needs a non-null
		// current user.
		PushMessage pushMessage = new PushMessage();
		pushMessage.setMacAddress(CommonUtil
				.getMacAddress(this));
		pushMessage.setFromUserId(MyApplication.currentUser.getUserId());
		pushMessage.setFromUserName(MyApplication.currentUser
				.getUserName());
		pushMessage
				.setPushType(ChatPushType.CLIENT_PUSH
						.getId());
		pushMessage.setSendTime(System.currentTimeMillis());
		pushMessage.setFromUserType(ChatUserType.USER.getId());
		pushMessage.setMsgId(UUID.randomUUID().toString().replaceAll("-", ""));
		pushMessage.setUserSource(1);
		pushMessage.setOperationType(ChatOperationType.HEARTBATE.getId());
		try {
			PlatformChatHandler.sendMessage(channel, pushMessage);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void sendMessage(Channel channel, Object msg) {

	}

	@Override
	public void clientListener(AbstractBaseVO vo) {

	}

	@Override
	public void systemListener(AbstractBaseVO vo) {

	}

	@Override
	public void distanceLogin() {
		// Broadcasts the distance-login action for the UI, then drops the chat connection.
		CommonUtil.sendBroadcast(this,
				"com.welsaro.user.chat.action_login_distance_listener");
		ChatManager.getInstance().disconnect();
	}

	@Override
	public void bloodListener(AbstractBaseVO vo) {
		showNotification(vo.getPushTitle(), NotifUIType.UI_BLOOD_LIST);
	}

	@Override
	public void monthECGChatListener(AbstractBaseVO vo) {
		showNotification(vo.getPushTitle(), NotifUIType.UI_ECG_LIST);
		CommonUtil.sendBroadcast(this,
				"com.welsaro.user.chat.action_red_ecg_listener");
	}

	@Override
	public void ecgNotifListener(AbstractBaseVO vo) {
		showNotification(vo.getPushTitle(), NotifUIType.UI_ECG_LIST);
		// The business id is stored for the ECG badge before the ECG red-dot action is broadcast.
		EcgOnceDetectionHint.addOnceId(this, vo.getChatMessage().getBusinessId());
		CommonUtil.sendBroadcast(this,
				"com.welsaro.user.chat.action_red_ecg_listener");
	}

	@Override
	public void videoNotifListener(AbstractBaseVO vo) {
		showNotification(vo.getPushTitle(), NotifUIType.UI_CHAT_VIDEO_LIST);
		VoiceHintMessage.addId(this, vo.getChatMessage().getBusinessId());
		CommonUtil.sendBroadcast(this,
				"com.welsaro.user.chat.action_red_video_listener");
	}

	@Override
	public void textNotifListener(AbstractBaseVO vo) {
		showNotification(vo.getPushTitle(), NotifUIType.UI_CHAT_TEXT_LIST);
		TextHintMessage.addId(this, vo.getChatMessage().getBusinessId());
		CommonUtil.sendBroadcast(this,
				"com.welsaro.user.chat.action_red_text_listener");
		// The text red-dot action goes out twice: once bare, then again with the business id under
		// close_businessId.
		Bundle bundle = new Bundle();
		bundle.putInt("close_businessId", vo.getChatMessage().getBusinessId());
		CommonUtil.sendBroadcastWithBundle(this,
				"com.welsaro.user.chat.action_red_text_listener", bundle);
	}

	@Override
	public void multNotifListener(AbstractBaseVO vo) {

	}

	@Override
	public void healthManagerListener(AbstractBaseVO vo) {
		LogUtil.logInfo("ztxInfo", "healthManagerListener");
		showNotification(vo.getPushTitle(), NotifUIType.UI_HEALTH_LIST);
		OutpatientHintAll.addId(this, vo.getChatMessage().getBusinessId());
		OutpatientHintReport.addId(this,vo.getChatMessage().getBusinessId());
		CommonUtil.sendBroadcast(this,
				"com.welsaro.user.chat.action_red_health_listener");

	}

	@Override
	public void textChatListener(AbstractBaseVO vo) {
		// When MyApplication.networkState differs from the message's business id, the message gets
		// a badge id, a notification and a red-dot broadcast. When they match, for example both
		// 42, no notification is shown and the ChatMessage itself is broadcast under the normal
		// chat-receive action.
		if (MyApplication.networkState != vo.getChatMessage()
				.getBusinessId()) {
			TextHintMessage.addId(this, vo.getChatMessage().getBusinessId());
			showNotification(vo.getPushTitle(), NotifUIType.UI_CHAT_TEXT_LIST);
			CommonUtil.sendBroadcast(this,
					"com.welsaro.user.chat.action_red_text_listener");
		} else {
			ChatMessage chatMessage = vo.getChatMessage();
			Bundle bundle = new Bundle();
			bundle.putSerializable("vo", chatMessage);
			CommonUtil
					.sendBroadcastWithBundle(
							this,
							"com.dbllife_user.chat.action_chat_receiver_msg_normal",
							bundle);
		}
	}

	@Override
	public void videoChatListener(AbstractBaseVO vo) {
		ChatMessage chatMessage = vo.getChatMessage();
		if (MyApplication.networkState != chatMessage
				.getBusinessId()) {
			// Same branching as textChatListener; the id is boxed with Integer.valueOf before
			// being stored in the voice badge list.
			VoiceHintMessage.addId(this, Integer.valueOf(chatMessage
					.getBusinessId()));
			showNotification(vo.getPushTitle(), NotifUIType.UI_CHAT_VIDEO_LIST);
			CommonUtil.sendBroadcast(this,
					"com.welsaro.user.chat.action_red_video_listener");
		} else {
			Bundle bundle = new Bundle();
			bundle.putSerializable("vo", chatMessage);
			CommonUtil
					.sendBroadcastWithBundle(
							this,
							"com.dbllife_user.chat.action_chat_receiver_msg_normal",
							bundle);
		}
		
	}

	@Override
	public void healthManagerChatListener(AbstractBaseVO vo) {
		LogUtil.logInfo("ztxInfo", "healthManagerChatListener");
		ChatMessage chatMessage = vo.getChatMessage();
		if (MyApplication.networkState != chatMessage
				.getBusinessId()) {
			// Health chats mark both the overall outpatient badge and the message badge, while
			// healthManagerListener marks the overall and report badges.
			OutpatientHintAll.addId(this, vo.getChatMessage().getBusinessId());
			OutpatientHintMessage.addId(this,vo.getChatMessage().getBusinessId());
			showNotification(vo.getPushTitle(), NotifUIType.UI_HEALTH_CHAT_LIST);
			CommonUtil.sendBroadcast(this,
					"com.welsaro.user.chat.action_red_health_listener");
		} else {
			Bundle bundle = new Bundle();
			bundle.putSerializable("vo", chatMessage);
			CommonUtil
					.sendBroadcastWithBundle(
							this,
							"com.dbllife_user.chat.action_chat_receiver_msg_normal",
							bundle);
		}
		
	}

	@Override
	public void ecgAlarmListener(AbstractBaseVO vo) {
		// The alarm screen is launched at once from the service context, which requires
		// FLAG_ACTIVITY_NEW_TASK. The notification and badge then follow as in ecgNotifListener.
		Intent intent = new Intent(this, WarningAlarmActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);

		showNotification(vo.getPushTitle(), NotifUIType.UI_ECG_LIST);
		EcgOnceDetectionHint.addOnceId(this, vo.getChatMessage().getBusinessId());
		CommonUtil.sendBroadcast(this,
				"com.welsaro.user.chat.action_red_ecg_listener");

	}

	@Override
	public void customerNotifListener(AbstractBaseVO vo) {
		ChatMessage chatMessage = vo.getChatMessage();
		if (MyApplication.networkState != chatMessage
				.getBusinessId()) {
			// Customer pushes use the health-chat notification target and the message badge, but
			// broadcast their own customer red-dot action.
			OutpatientHintMessage.addId(this, vo.getChatMessage().getBusinessId());
			showNotification(vo.getPushTitle(), NotifUIType.UI_HEALTH_CHAT_LIST);
			CommonUtil.sendBroadcast(this,
					"com.welsaro.user.chat.action_red_customer_listener");
		} else {
			Bundle bundle = new Bundle();
			bundle.putSerializable("vo", chatMessage);
			CommonUtil
					.sendBroadcastWithBundle(
							this,
							"com.dbllife_user.chat.action_chat_receiver_msg_normal",
							bundle);
		}
		
	}


	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && !TextUtils.isEmpty(intent.getAction())) {
			String action = intent.getAction();
			if ("com.dbllife_user.chat.action_chat_login".equals(action)) {
				
				// Reconnects only when a user is logged in and ChatManager.connecting is false, so
				// a start intent that arrives during a connection attempt does nothing.
				if (MyApplication.currentUser != null
						&& !ChatManager.connecting) {
					ChatManager.getInstance().setUserInfo(
							MyApplication.currentUser.getUserId(),
							MyApplication.currentUser.getUserName(),
							ChatUserType.USER);
					// Registering as listener before reconnect lets the channel, toLogin and
					// heartbeat callbacks reach this service.
					ChatManager.getInstance().setListener(this);
					ChatManager.getInstance().reconnect();
				}
			} else if ("com.welsaro.user.ecg.warning".equals(action)) {
				// The warning action is re-broadcast from the application context to its
				// listeners.
				CommonUtil.sendBroadcast(MyApplication.instance,
						"com.welsaro.user.ecg.warning");
			}
		}
		// The base implementation receives START_STICKY in place of the delivered flags, and its
		// return value is returned unchanged.
		return super.onStartCommand(intent, Service.START_STICKY, startId);
	}
}
