/*
 * Contract between the chat socket handler and its owner: connection steps (login on connect,
 * heartbeat, forced logout on remote login) and incoming frames, given first as raw JSON and then
 * as a parsed message routed by push type.
 */
package com.welsaro.chatlib;

import io.netty.channel.Channel;

/**
 * 聊天监听. PlatformChatHandler reports the connection and each received message through these
 * methods, one per push type; ChatService implements them.
 */
public interface ChatListener {

    /**
     * Gets the decrypted JSON text of a frame before it is parsed.
     */
    void packet(String oneFullPacketJSONesjson);

    void loginSuccess2SendHeartbeat();

    /**
     * Called with the current channel on every received frame, before packet.
     */
    void channel(Channel channel);

    void toLogin(Channel channel);

    void toHeartBate(Channel channel);

    void sendMessage(Channel channel, Object msg);

    /**
     * Called after the handler has already closed the channel.
     */
    void distanceLogin();

    void clientListener(AbstractBaseVO vo);

    void systemListener(AbstractBaseVO vo);

    void bloodListener(AbstractBaseVO vo);

    void monthECGChatListener(AbstractBaseVO vo);

    void ecgNotifListener(AbstractBaseVO vo);

    void videoNotifListener(AbstractBaseVO vo);

    void textNotifListener(AbstractBaseVO vo);

    void multNotifListener(AbstractBaseVO vo);

    void healthManagerListener(AbstractBaseVO vo);

    void textChatListener(AbstractBaseVO vo);

    void videoChatListener(AbstractBaseVO vo);

    void healthManagerChatListener(AbstractBaseVO vo);

    void ecgAlarmListener(AbstractBaseVO vo);

    void customerNotifListener(AbstractBaseVO vo);
}
