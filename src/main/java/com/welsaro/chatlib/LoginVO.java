/*
 * Holds a login request's sender id, MAC address and operation type as a serializable bean with
 * plain getters and setters.
 */
package com.welsaro.chatlib;

import java.io.Serializable;

/**
 * 登录消息
 */
public class LoginVO implements Serializable{

	/**
	 * Fixed so that serialized LoginVO instances stay readable after compatible class changes.
	 */
	private static final long serialVersionUID = -3890978699512020425L;
	
	private int fromUserId;
	private String macAddress;
	private int operationType;

	public int getFromUserId() {
		return fromUserId;
	}

	public String getMacAddress() {
		return macAddress;
	}


	public int getOperationType() {
		return operationType;
	}

	public void setFromUserId(int fromUserId) {
		this.fromUserId = fromUserId;
	}

	public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}


	public void setOperationType(int operationType) {
		this.operationType = operationType;
	}
}
