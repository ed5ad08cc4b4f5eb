/*
 * Inbound Netty handler for the encrypted chat socket. When the link comes up it asks the listener
 * to log in. Each frame is decrypted, reported raw, parsed into an AbstractBaseVO and routed by
 * push type to one listener method. System pushes are also parsed as a LoginVO, which drives login
 * success, remote-login disconnect and heartbeat handling. Outgoing messages take the reverse path
 * through the static sendMessage: JSON, then DES, then the channel.
 */
package com.welsaro.chatlib;

import com.welsaro.user.uitl.LogUtil;

import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class PlatformChatHandler extends SimpleChannelInboundHandler<String> {

    // 聊天监听
    private ChatListener listener;

    public PlatformChatHandler(ChatListener listener) {
        this.listener = listener;
    }

    /**
     * Serialises to JSON, encrypts and writes. Any crypto exception reaches the caller.
     * writeAndFlush is asynchronous, so the SEND log line only means the write was queued.
     */
    public static void sendMessage(Channel channel,Object vo) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        String jsonStr = ChatMessageSerialiseUtils.toJson(vo);
        channel.writeAndFlush(DESUtil.encrypt(jsonStr));
        LogUtil.log("netty", "SEND : " + jsonStr);
    }

    @Override
    protected void channelRead0(ChannelHandlerContext channelHandlerContext, String s) {
    }


    @Override
    public void channelActive(ChannelHandlerContext ctx) {
        LogUtil.log("netty", "链接成功，开始登陆。。。。。");
            // Login starts as soon as the TCP link is active.
            listener.toLogin(ctx.channel());
    }
    /**
     * Overrides channelRead itself, so each message arrives as Object and is cast to String. An
     * earlier pipeline stage has to deliver Strings, or the cast fails.
     */
    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        if (null != msg) {
            AbstractBaseVO vo = null;
            // A decryption exception leaves this method before any listener call.
            String read = DESUtil.decrypt((String) msg);
            listener.channel(ctx.channel());
            listener.packet(read);
            LogUtil.log("netty", "RCV : " + read);
            // The push type selects at most one branch below. A type that matches none still
            // reaches the listener through channel and packet.
            vo = ChatMessageSerialiseUtils.fromJsonToAbstractBaseVO(read);
            // 系统消息
            if (vo.getPushType() == ChatPushType.SYSTEM_PUSH.getId()) {
                // The detail object is turned back into text and parsed a second time as a
                // LoginVO.
                LoginVO login = ChatMessageSerialiseUtils.fromJsonToLoginVO(vo.getDetail().toString());
                // 登陆成功
                if (login.getOperationType() == ChatOperationType.LOGIN_SUCCESS.getId()) {
                    listener.loginSuccess2SendHeartbeat();
                    // 异地登陆，断开链接
                } else if (login.getOperationType() == ChatOperationType.DISTANCE_LOGIN.getId()) {
                    // The channel is closed before the listener hears of the remote login.
                    ctx.channel().close();
                    listener.distanceLogin();
                    // 心跳包
                } else if (login.getOperationType() == ChatOperationType.HEARTBATE.getId()) {
                    listener.toHeartBate(ctx.channel());
                }
                // Runs for every system push after the specific reaction, including for operation
                // types that match no branch.
                listener.systemListener(vo);
                // 客户端消息
            } else if (vo.getPushType() == ChatPushType.CLIENT_PUSH.getId()) {
                listener.clientListener(vo);
                // 血压推送
            } else if (vo.getPushType() == ChatPushType.BLOOD_PUSH.getId()) {
                listener.ecgNotifListener(vo);
                // 心电推送
            } else if (vo.getPushType() == ChatPushType.ECG_PUSH.getId()) {
                listener.ecgNotifListener(vo);
                // 心电预警
            } else if (vo.getPushType() == ChatPushType.ECGALARM_PUSH.getId()) {
                listener.ecgAlarmListener(vo);
                // 文本推送
            } else if (vo.getPushType() == ChatPushType.TEXT_PUSH.getId()) {
                listener.textNotifListener(vo);
                // 视频推送
            } else if (vo.getPushType() == ChatPushType.VIDEO_PUSH.getId()) {
                listener.videoNotifListener(vo);
                // 多参数推送
            } else if (vo.getPushType() == ChatPushType.MULT_PARAMERS_PUSH.getId()) {
                listener.multNotifListener(vo);
                // 客服推送
            } else if (vo.getPushType() == ChatPushType.CUSTOMERSERVICES_PUSH.getId()) {
                listener.customerNotifListener(vo);
                // 图文问诊
            } else if (vo.getPushType() == ChatPushType.TEXT_OUTPATIENT_CHAT_PUSH.getId()) {
                listener.textChatListener(vo);
                // 视频问诊
            } else if (vo.getPushType() == ChatPushType.VIDEO_OUTPATIENT_CHCAT_PUSH.getId()) {
                listener.videoChatListener(vo);
                // 月度心电报告
            } else if (vo.getPushType() == ChatPushType.MONTHLY_ECG_PUSH.getId()) {
                listener.monthECGChatListener(vo);
                // 健康管理推送
            } else if (vo.getPushType() == ChatPushType.HEALTH_MANAGEMENT_PUSH.getId()) {
                listener.healthManagerListener(vo);
                // 健康管理图文问诊
            } else if (vo.getPushType() == ChatPushType.HEALTH_MANAGEMENT_CHAT_PUSH.getId()){
                listener.healthManagerChatListener(vo);
            }
        } else {
            // A null message is only logged; no listener method is called.
            LogUtil.log("netty", " channelRead is null ");
        }
    }
}
