/*
 * Turns a ChatMessage into a push envelope. toVO builds an AbstractBaseVO carrying the message id,
 * push type, send time and a title, then copies the chat fields into a new ChatVO and attaches it
 * as the envelope's detail. The envelope's title comes from the message, unless the operation type
 * resolves to a text, audio or image message; in that case a fixed prompt replaces it. ChatVO
 * keeps its own sendTime field behind overridden accessors.
 */
package com.welsaro.chatlib;

import java.io.Serializable;

/**
 * 聊天消息VO，通过toVO把ChatMessage包装成推送用的AbstractBaseVO
 */
public class ChatVO extends AbstractBaseVO implements Serializable {

    private static final long serialVersionUID = 3270271101667614412L;

    /**
     * 业务ID
     */
    private int businessId;
    /**
     * 语音的时间长度
     */
    private int duration;
    /**
     * 发送者ID
     */
    private int fromUserId;
    /**
     * 发送者用户名（用户昵称）
     */
    private String fromUserName;
    /**
     * 发送者用户类型
     */
    private int fromUserType;
    /**
     * 操作类型
     */
    private int operationType;
    /**
     * 发送时间
     */
    private long sendTime;
    /**
     * 文本信息的内容
     */
    private String textContent;
    /**
     * 接收者ID
     */
    private int toUserId;
    /**
     * 接收者用户名（用户昵称）
     */
    private String toUserName;
    /**
     * 接收者用户类型
     */
    private int toUserType;

    /**
     * 用户来源
     */
    private int userSource;

    public int getBusinessId() {
        return businessId;
    }

    public int getDuration() {
        return duration;
    }

    public int getFromUserId() {
        return fromUserId;
    }

    public String getFromUserName() {
        return fromUserName;
    }

    public int getFromUserType() {
        return fromUserType;
    }

    public int getOperationType() {
        return operationType;
    }

    /**
     * Reads this class's own sendTime field rather than deferring to the superclass accessor.
     */
    @Override
    public long getSendTime() {
        return sendTime;
    }

    public String getTextContent() {
        return textContent;
    }

    public int getToUserId() {
        return toUserId;
    }

    public String getToUserName() {
        return toUserName;
    }

    public int getToUserType() {
        return toUserType;
    }

    public int getUserSource() {
        return userSource;
    }

    public void setBusinessId(int businessId) {
        this.businessId = businessId;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setFromUserId(int fromUserId) {
        this.fromUserId = fromUserId;
    }

    public void setFromUserName(String fromUserName) {
        this.fromUserName = fromUserName;
    }

    public void setFromUserType(int fromUserType) {
        this.fromUserType = fromUserType;
    }

    public void setOperationType(int operationType) {
        this.operationType = operationType;
    }

    @Override
    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    public void setToUserId(int toUserId) {
        this.toUserId = toUserId;
    }

    public void setToUserName(String toUserName) {
        this.toUserName = toUserName;
    }

    public void setToUserType(int toUserType) {
        this.toUserType = toUserType;
    }

    public void setUserSource(int userSource) {
        this.userSource = userSource;
    }

    public static AbstractBaseVO toVO(ChatMessage cm) {
        // fromId returns null for an operation type that has no constant. That leaves every branch
        // below false and keeps the message's own pushTitle.
        ChatOperationType co = ChatOperationType.fromId(cm.getOperationType());

        AbstractBaseVO base = new AbstractBaseVO();
        base.setMsgId(cm.getMsgId());
        base.setPushType(cm.getPushType());
        base.setSendTime(cm.getSendTime());
        // The copied title is the default, and the branches replace it for the three media kinds.
        // For example, operation type 0 resolves to TEXT_MSG and the title becomes the
        // text-message prompt, while type 2 gives the voice prompt.
        base.setPushTitle(cm.getPushTitle());
        if (co == ChatOperationType.TEXT_MSG) {
            base.setPushTitle("您有一条文字消息");
        } else if (co == ChatOperationType.AUDIO_MSG) {
            base.setPushTitle("您有一条语音消息");
        } else if (co == ChatOperationType.IMG_MSG) {
            base.setPushTitle("您有一条图片消息");
        }


        ChatVO vo = new ChatVO();
        vo.setBusinessId(cm.getBusinessId());
        vo.setDuration(cm.getDuration());
        vo.setFromUserId(cm.getFromUserId());
        vo.setFromUserName(cm.getFromUserName());
        vo.setFromUserType(cm.getFromUserType());
        // msgId and sendTime are written to both the envelope and the detail, so the two objects
        // carry the same values after the call.
        vo.setMsgId(cm.getMsgId());
        vo.setOperationType(cm.getOperationType());
        vo.setTextContent(cm.getTextContent());
        vo.setToUserId(cm.getToUserId());
        vo.setToUserName(cm.getToUserName());
        vo.setToUserType(cm.getToUserType());
        vo.setSendTime(cm.getSendTime());
        vo.setUserSource(cm.getUserSource());

        // The detail is attached last, after all its fields are set; callers receive the envelope,
        // not the ChatVO.
        base.setDetail(vo);

        return base;
    }

}
