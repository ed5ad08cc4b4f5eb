/*
 * Wraps a pushed payload: an untyped detail plus message id, title, push type and send time. The
 * typed getters turn detail into a specific class by calling toString on it and parsing that text
 * with the matching ChatMessageSerialiseUtils method, so detail must render as JSON of the
 * requested type.
 */
package com.welsaro.chatlib;

import java.io.Serializable;

public class AbstractBaseVO implements Serializable{
	
private static final long serialVersionUID = 6642678086415407398L;

	/**
	 * A null detail makes every typed getter throw NullPointerException before any parsing
	 * happens.
	 */
	private Object detail;
	private String msgId;
	private String pushTitle;
	private int pushType;
	private long sendTime;
	
	public BaseBusinessMessageVO getBaseBusinessMessageVO(){
		return ChatMessageSerialiseUtils.fromJsonToBaseBusinessMessageVO(getDetail().toString());
	}
	
	public ChatMessage getChatMessage(){
		ChatMessage cm = ChatMessageSerialiseUtils.fromJsonToChatMessage(getDetail().toString());
		// Copies the wrapper's send time and title over the parsed message, replacing any values
		// the detail JSON carried for them.
		if(cm != null){
			cm.setSendTime(sendTime);
			cm.setPushTitle(pushTitle);
		}
		
		return cm;
	}
	
	public Object getDetail() {
		return detail;
	}
	
	public EcgMessageVO getECGMessageVO(){
		return ChatMessageSerialiseUtils.fromJsonToEcgMessageVO(getDetail().toString());
	} 
	
	public LoginVO getLoginVO(){
		return ChatMessageSerialiseUtils.fromJsonToLoginVO(getDetail().toString());
	}

	public String getMsgId() {
		return msgId;
	}

	public String getPushTitle() {
		return pushTitle;
	}

	public int getPushType() {
		return pushType;
	}

	public long getSendTime() {
		return sendTime;
	}

	public void setDetail(Object detail) {
		this.detail = detail;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public void setPushTitle(String pushTitle) {
		this.pushTitle = pushTitle;
	}

	public void setPushType(int pushType) {
		this.pushType = pushType;
	}

	public void setSendTime(long sendTime) {
		this.sendTime = sendTime;
	}
	
	
	
}
