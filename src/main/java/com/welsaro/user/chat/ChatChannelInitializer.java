/*
 * Sets up each new chat socket's Netty pipeline. Inbound bytes are split into lines, decoded as
 * UTF-8 strings and handed to a PlatformChatHandler built around the manager's listener. Outbound
 * strings are encoded as UTF-8.
 */
package com.welsaro.user.chat;

import com.welsaro.chatlib.PlatformChatHandler;
import com.welsaro.user.uitl.LogUtil;

import io.netty.channel.ChannelInitializer;
import io.netty.channel.socket.SocketChannel;
import io.netty.handler.codec.LineBasedFrameDecoder;
import io.netty.handler.codec.string.StringDecoder;
import io.netty.handler.codec.string.StringEncoder;

import java.nio.charset.Charset;

/**
 * 连接通道初始化
 */
class ChatChannelInitializer extends ChannelInitializer<SocketChannel> {
	/**
	 * Supplies the listener that each new channel's handler is built with.
	 */
	final ChatManager manager;
	
	ChatChannelInitializer(ChatManager manager){
		this.manager = manager;
	}

	@Override
	protected void initChannel(SocketChannel ch) {

		LogUtil.logInfo("netty", "LineBasedFrameDecoder");
		// Splits input at \n or \r\n; a line longer than 4096 bytes raises an exception instead of
		// being passed on. It must stay ahead of StringDecoder so that whole lines are decoded.
		ch.pipeline().addLast(new LineBasedFrameDecoder(4096));
		LogUtil.logInfo("netty", "StringDecoder");
		ch.pipeline().addLast(new StringDecoder(Charset.forName("UTF-8")));
		LogUtil.logInfo("netty", "StringEncoder");
		ch.pipeline().addLast(new StringEncoder(Charset.forName("UTF-8")));
		// The listener is read when each channel is initialised, so a listener set afterwards does
		// not reach a pipeline that is already built.
		ch.pipeline().addLast(new PlatformChatHandler(manager.listener));
	}
}
