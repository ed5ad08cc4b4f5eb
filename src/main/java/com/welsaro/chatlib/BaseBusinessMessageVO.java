/*
 * Carries the business id, sender id and name, and operation type of a business message, as a
 * plain mutable bean that AbstractBaseVO builds from its detail JSON by field name.
 */
package com.welsaro.chatlib;

import java.io.Serializable;

public class BaseBusinessMessageVO implements Serializable{

	/**
	 * Stream version for Java serialization, separate from the one the message classes share.
	 */
	private static final long serialVersionUID = 1L;

	private int businessId;
	private int fromUserId;
	private String fromUserName;
	private int operationType;
	public int getBusinessId() {
		return businessId;
	}
	public int getFromUserId() {
		return fromUserId;
	}
	public String getFromUserName() {
		return fromUserName;
	}
	public int getOperationType() {
		return operationType;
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
	public void setOperationType(int operationType) {
		this.operationType = operationType;
	}
	
	
}
