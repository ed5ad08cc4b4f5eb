/*
 * Holds the routing and push metadata shared by chat messages: sender and recipient ids, names and
 * types, a message id, send time and push settings. It is a plain mutable bean with no checks or
 * logic, so every setter stores its argument as given and every getter returns it unchanged.
 * Subclasses such as ChatMessage add their payload fields, and Gson fills these inherited fields
 * by matching JSON keys to field names.
 */
package com.welsaro.chatlib;

import java.io.Serializable;

public class AbstractBaseMessage implements Serializable {

	/**
	 * Fixed stream version for Java serialization; changing it makes previously serialized
	 * instances fail to deserialize.
	 */
	private static final long serialVersionUID = 6642678086415407398L;
	

	/**
	 * The int and long fields start at 0 and the strings at null until set, which is also what
	 * they keep when a parsed JSON lacks the matching key.
	 */
	private int businessId;
	private int fromUserId;
	private String fromUserName;
	private int fromUserType;
	private String msgId;
	private int operationType;
	private String pushTitle;
	private int pushType;
	private long sendTime;
	private int toUserId;
	private String toUserName;
	private int toUserType;
	private int userSource;
	
	public int getBusinessId() {
		return businessId;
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
	public String getMsgId() {
		return msgId;
	}
	public int getOperationType() {
		return operationType;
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
	public void setFromUserId(int fromUserId) {
		this.fromUserId = fromUserId;
	}
	public void setFromUserName(String fromUserName) {
		this.fromUserName = fromUserName;
	}
	public void setFromUserType(int fromUserType) {
		this.fromUserType = fromUserType;
	}
	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}
	public void setOperationType(int operationType) {
		this.operationType = operationType;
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
}
