/*
 * Keeps one shared chat client that opens a Netty TCP connection on a background thread and writes
 * chat, logout and heartbeat messages through PlatformChatHandler. reconnect starts a
 * ConnectThread, which calls connect. connect broadcasts login success once the socket is up, then
 * blocks that thread until the socket closes. Every send uses whatever channel setChannel last
 * stored and the identity from setUserInfo, so a missing user type throws. Failed sends and a
 * missing channel both start reconnect. The public static flags record login, a connect in
 * progress and the last write time.
 */
package com.welsaro.user.chat;

import android.os.Bundle;

import com.welsaro.chatlib.ChatListener;
import com.welsaro.chatlib.ChatMessage;
import com.welsaro.chatlib.ChatOperationType;
import com.welsaro.chatlib.ChatPushType;
import com.welsaro.chatlib.ChatUserType;
import com.welsaro.chatlib.PlatformChatHandler;
import com.welsaro.chatlib.PushMessage;
import com.welsaro.user.application.MyApplication;
import com.welsaro.user.net.ServerRequest;
import com.welsaro.user.service.ChatService;
import com.welsaro.user.uitl.CommonUtil;
import com.welsaro.user.uitl.LogUtil;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioSocketChannel;

import java.util.UUID;

public class ChatManager {

	private ChatUserType userType;
	/**
	 * Package-private so that ChatChannelInitializer can hand it to each new PlatformChatHandler.
	 */
	ChatListener listener;
	/**
	 * Set only through setChannel; connect does not store the channel it opens. While this is
	 * null, every send starts a reconnect and returns false.
	 */
	private Channel channel;
	private String userName;
	private int userId;
	private static ChatManager instance = null;
	public static boolean loggedIn = false;
	public static boolean connecting = false;
	/**
	 * Counts connect attempts so that an attempt only clears connecting if no newer one has
	 * started. For example, attempt 1 claims the flag, disconnect clears it and attempt 2 takes
	 * generation 2. When attempt 1 ends, 1 != 2, so the flag stays set for attempt 2.
	 */
	private static int connectGeneration = 0;
	/**
	 * Time in milliseconds of the last chat or heartbeat write that did not throw.
	 */
	public static long lastActiveTime = 0;

	private ChatManager() {
	}

	/**
	 * Creates the instance lazily. disconnect nulls it, so the next call builds a fresh manager
	 * with no user info, listener or channel.
	 */
	public static ChatManager getInstance() {
		if (instance == null)
			instance = new ChatManager();
		return instance;
	}

	// Blocks until the connection is closed.
	private void connect(String host, int port) throws InterruptedException {

		// A second caller returns at once rather than opening another socket while one is being
		// set up or is still open (checked and set under one lock: two threads start at once).
		final int myGeneration;
		synchronized (ChatManager.class) {
			if (connecting) {
				return;
			}
			connecting = true;
			myGeneration = ++connectGeneration;
		}
		// Each attempt gets its own event loop group, and the finally block shuts it down, so
		// every attempt releases its threads.
		EventLoopGroup group = new NioEventLoopGroup();
		try {
			Bootstrap b = new Bootstrap();
			b.group(group).channel(NioSocketChannel.class).option(ChannelOption.TCP_NODELAY, true).handler(new ChatChannelInitializer(this));

			// sync() rethrows a connect failure. The failure reaches ConnectThread, which turns it
			// into the login-error broadcast.
			Channel ch = b.connect(host, port).sync().channel();
			CommonUtil.sendBroadcast(MyApplication.instance, "com.dbllife_user.chat.action_chat_login_success");
			// Parks the calling thread until this channel closes, so connect returns only after
			// the connection ends.
			ch.closeFuture().sync();
		} finally {
			// Cleared before shutdown so that a later reconnect can start even after connect
			// threw, unless a newer connect has already taken the flag.
			synchronized (ChatManager.class) {
				if (myGeneration == connectGeneration) {
					connecting = false;
				}
			}
			group.shutdownGracefully();
		}
	}

	/**
	 * Text sends pass needSendBroadCast as true, so the sent message is also broadcast inside the
	 * app; the image and audio helpers pass false.
	 */
	private boolean sendTextWithPush(int toUserId, String toUserName, int businessId, String content, ChatUserType chatUserType, ChatPushType pushType) {
		return sendChatMessage(userId, userName, userType, generateMsgId(), toUserId, toUserName, chatUserType, pushType,
				ChatOperationType.TEXT_MSG, businessId, content, 0, true);
	}

	private boolean sendImageWithPush(int toUserId, String toUserName, ChatUserType chatUserType, ChatPushType chatPushType, int businessId, String content) {
		return sendChatMessage(userId, userName, userType, generateMsgId(), toUserId, toUserName, chatUserType, chatPushType,
				ChatOperationType.IMG_MSG, businessId, content, 0, false);
	}

	private boolean sendAudioWithPush(int toUserId, String toUserName, String content, int duration, ChatUserType chatUserType, ChatPushType chatPushType, int businessId) {
		return sendChatMessage(userId, userName, userType, generateMsgId(), toUserId, toUserName, chatUserType, chatPushType,
				ChatOperationType.AUDIO_MSG, businessId, content, duration, false);
	}

	/**
	 * Asks ChatService to log in using an action string. Does nothing while loggedIn is true.
	 */
	public static void login() {
		if (!loggedIn) {
			CommonUtil.startServiceWithExtras(MyApplication.instance, ChatService.class, "com.dbllife_user.chat.action_chat_login", null, null);
		}
	}

	/**
	 * The logout write is best effort: an error is only printed, and disconnect still closes the
	 * channel.
	 */
	private void sendLogout() {
		ChatMessage message = new ChatMessage();
		message.setFromUserId(userId);
		message.setFromUserName(userName);
		message.setOperationType(ChatOperationType.LOGIN_OUT.getId());
		message.setPushType(ChatPushType.CLIENT_PUSH.getId());
		message.setUserSource(1);
		message.setSendTime(System.currentTimeMillis());
		message.setFromUserType(userType.getId());
		message.setMsgId(generateMsgId());
		try {
			PlatformChatHandler.sendMessage(channel, message);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A random UUID with its hyphens removed, which gives 32 hex characters.
	 */
	private String generateMsgId() {
		return UUID.randomUUID().toString().replaceAll("-", "");
	}

	/**
	 * Runs connect off the caller's thread because connect blocks for the life of the socket. If
	 * connect returns early because another attempt holds connecting, no broadcast is sent.
	 */
	class ConnectThread extends Thread {

		@Override
		public void run() {
			try {
				loggedIn = false;
				connect(ServerRequest.fileHost, 18000);
			} catch (Exception e) {
				LogUtil.logError("netty", "connect server error");
				loggedIn = false;
				CommonUtil.sendBroadcast(MyApplication.instance, "com.dbllife_user.chat.action_chat_login_error");
				e.printStackTrace();
			}

		}

	}

	public void setUserInfo(int userId, String userName, ChatUserType chatUserType) {
		this.userId = userId;
		this.userName = userName;
		this.userType = chatUserType;
	}

	/**
	 * Only builds the message and sends nothing. The path goes in textContent, and unlike
	 * sendChatMessage, toUserName is left unset.
	 */
	public ChatMessage buildAudioMessage(int toUserId, String path, int duration, int businessId, ChatUserType chatUserType) {
		ChatMessage message = new ChatMessage();
		message.setDuration(duration);
		message.setFromUserId(this.userId);
		message.setFromUserName(this.userName);
		message.setPushType(ChatPushType.CLIENT_PUSH.getId());
		message.setUserSource(1);
		message.setBusinessId(businessId);
		message.setTextContent(path);
		message.setOperationType(ChatOperationType.AUDIO_MSG.getId());
		message.setPushType(ChatPushType.CLIENT_PUSH.getId());
		message.setSendTime(System.currentTimeMillis());
		message.setToUserId(toUserId);
		message.setToUserType(chatUserType.getId());
		message.setFromUserType(userType.getId());
		message.setMsgId(UUID.randomUUID().toString().replaceAll("-", ""));
		return message;
	}

	public ChatMessage buildImageMessage(int toUserId, String path, int businessId, ChatUserType chatUserType) {
		ChatMessage message = new ChatMessage();
		message.setFromUserId(this.userId);
		message.setFromUserName(this.userName);
		message.setPushType(ChatPushType.CLIENT_PUSH.getId());
		message.setUserSource(1);
		message.setBusinessId(businessId);
		message.setTextContent(path);
		message.setOperationType(ChatOperationType.IMG_MSG.getId());
		// This call replaces the CLIENT_PUSH set above, so built image messages carry
		// TEXT_OUTPATIENT_CHAT_PUSH.
		message.setPushType(ChatPushType.TEXT_OUTPATIENT_CHAT_PUSH.getId());
		message.setSendTime(System.currentTimeMillis());
		message.setToUserId(toUserId);
		message.setToUserType(chatUserType.getId());
		message.setFromUserType(userType.getId());
		message.setMsgId(UUID.randomUUID().toString().replaceAll("-", ""));
		return message;
	}

	public void setListener(ChatListener listener) {
		this.listener = listener;
	}

	public void setChannel(Channel channel) {
		this.channel = channel;
	}

	public boolean sendVideoMessage(int toUserId, String toUserName, int businessId, String content, ChatUserType chatUserType) {
		// Goes out as a TEXT_MSG operation; only the push type sets it apart from sendTextMessage.
		return sendTextWithPush(toUserId, toUserName, businessId, content, chatUserType, ChatPushType.VIDEO_OUTPATIENT_CHCAT_PUSH);
	}

	public boolean sendTextPushMessage(int toUserId, String toUserName, ChatUserType chatUserType, int businessId, String content) {
		return sendImageWithPush(toUserId, toUserName, chatUserType, ChatPushType.TEXT_OUTPATIENT_CHAT_PUSH, businessId, content);
	}

	public boolean sendAudioPushMessage(int toUserId, String toUserName, String content, int duration, ChatUserType chatUserType, int businessId) {
		return sendAudioWithPush(toUserId, toUserName, content, duration, chatUserType, ChatPushType.TEXT_OUTPATIENT_CHAT_PUSH, businessId);
	}

	/**
	 * Clears the flags and the singleton before the logout write, so a later getInstance returns a
	 * new manager while this one closes its channel.
	 */
	public void disconnect() {
		loggedIn = false;
		connecting = false;
		instance = null;
		if (channel != null) {
			sendLogout();
			channel.close();
			channel = null;
		}
		LogUtil.logError("netty", "chat server is distory");
	}

	public boolean sendTextMessage(int toUserId, String toUserName, int businessId, String content, ChatUserType chatUserType) {
		return sendTextWithPush(toUserId, toUserName, businessId, content, chatUserType, ChatPushType.TEXT_OUTPATIENT_CHAT_PUSH);
	}

	public void reconnect() {
		new ConnectThread().start();
	}

	public boolean sendHealthMessage(int toUserId, String toUserName, int businessId, String content,
			ChatUserType chatUserType) {
		return sendTextWithPush(toUserId, toUserName, businessId, content, chatUserType,
				ChatPushType.HEALTH_MANAGEMENT_CHAT_PUSH);
	}

	/**
	 * Synchronized on this manager, so heartbeats from several threads do not interleave. Any
	 * exception while building or writing the message starts a reconnect.
	 */
	public synchronized void sendHeartbeat() {
		try {
			PushMessage message = new PushMessage();
			message.setMacAddress(CommonUtil.getMacAddress(MyApplication.appContext));
			message.setFromUserId(userId);
			message.setFromUserName(userName);
			message.setPushType(ChatPushType.CLIENT_PUSH.getId());
			message.setSendTime(System.currentTimeMillis());
			message.setFromUserType(userType.getId());
			message.setMsgId(UUID.randomUUID().toString().replaceAll("-", ""));
			message.setUserSource(1);
			message.setOperationType(ChatOperationType.HEARTBATE.getId());
			PlatformChatHandler.sendMessage(channel, message);
			ChatManager.lastActiveTime = System.currentTimeMillis();
		} catch (Exception e) {
			e.printStackTrace();
			try {
				reconnect();
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
	}

	public boolean sendCustomerServiceMessage(int toUserId, String toUserName, int businessId, String content, ChatUserType chatUserType) {
		return sendChatMessage(userId,userName,userType,generateMsgId(),toUserId,toUserName,chatUserType,ChatPushType.CUSTOMERSERVICES_PUSH,
				ChatOperationType.TEXT_MSG,businessId,content,0,true);
	}

	/**
	 * Returns true only when PlatformChatHandler.sendMessage returns without throwing. A null
	 * channel, or any exception while building or writing, such as a null fromUserType, starts
	 * reconnect and returns false.
	 */
	private boolean sendChatMessage(int fromUserId, String fromUserName, ChatUserType fromUserType, String msgId, int toUserId,
									String toUserName, ChatUserType toUserType, ChatPushType pushType, ChatOperationType
											operationType, int businessId, String textContent, int duration,boolean needSendBroadCast) {
		if (channel != null) {
			try {
				ChatMessage message = new ChatMessage();
				message.setMsgId(msgId);
				message.setFromUserId(fromUserId);
				message.setFromUserName(fromUserName);
				message.setFromUserType(fromUserType.getId());
				message.setToUserId(toUserId);
				message.setToUserName(toUserName);
				message.setToUserType(toUserType.getId());
				message.setPushType(pushType.getId());
				message.setOperationType(operationType.getId());
				message.setBusinessId(businessId);
				message.setUserSource(1);
				message.setSendTime(System.currentTimeMillis());
				message.setTextContent(textContent);
				message.setDuration(duration);
				PlatformChatHandler.sendMessage(channel, message);
				ChatManager.lastActiveTime = System.currentTimeMillis();
				// Runs only after the write succeeded. The ChatMessage travels in the bundle as a
				// Serializable under the key "vo".
				if(needSendBroadCast){
					Bundle bundle = new Bundle();
					bundle.putSerializable("vo", message);
					CommonUtil.sendBroadcastWithBundle(MyApplication.appContext, "com.dbllife_user.chat.action_chat_send_msg_normal", bundle);
				}
				return true;
			} catch (Exception e) {
				LogUtil.logInfo("netty", " send msg error , try to relogin");
				e.printStackTrace();
				try {
					reconnect();
				} catch (Exception e2) {
					e2.printStackTrace();
				}
				return false;
			}
		}else {
			try {
				reconnect();
			} catch (Exception e2) {
				e2.printStackTrace();
			}
			return false;
		}
	}
}
