/*
 * A Serializable holder for a customer-service chat payload (a service id, a receiver type and the
 * content). It exposes only setters.
 */
package com.welsaro.user.chat.vo;

import java.io.Serializable;

public class ChatCustomerServices implements Serializable {
	/** 在线客服 ID */
	private Integer customerServicesId;
	/** 接收者类型 */
	private Integer receiverType;
	/** 内容 */
	private String content;

	public void setContent(String content) {
		this.content = content;
	}

	public void setCustomerServicesId(Integer customerServicesId) {
		this.customerServicesId = customerServicesId;
	}

	public void setReceiverType(Integer receiverType) {
		this.receiverType = receiverType;
	}

}
