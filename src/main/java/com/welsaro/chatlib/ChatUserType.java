/*
 * Lists the sender and recipient categories used by chat messages, from single users through
 * broadcast groups, each with an id, a code and a description. Both lookup maps are built once
 * from values() in the static block. fromId(null) or an undefined id such as 11 yields null rather
 * than throwing.
 */
package com.welsaro.chatlib;

import java.util.HashMap;
import java.util.Map;

/**
 * 聊天consumerType枚举
 */
public enum ChatUserType {
	
	ALL(0,"ALL","全部人"),
	USER(1,"USER","用户"),
	DOCTOR(2,"DOCTOR","医生"),
	ALL_USER(3,"ALL_USER","全部用户"),
	ONE_USER(4,"ONE_USER","一个用户"),
	ONE_DOCTOR(5,"ONE_DOCTOR","一个医生"),
	CUSTOMER_SERVICES(6,"CUSTOMER_SERVICES","客服"),
	GUARDIAN(7,"GUARDIAN","监护人"),
	ONE_GUARDIAN(8,"ONE_GUARDIAN","一个监护人"),
	ALL_GUARDIAN(9, "ALL_GUARDIAN", "全部监护人"),
	ALL_DOCTOR(10,"ALL_DOCTOR","全部医生")
	;

	private int id;
	private String code;
	private String description;

	private static final Map<String, ChatUserType> codeMap;
	private static final Map<Integer, ChatUserType> codeIdMap;
	
	static {
		codeMap = new HashMap<>();
		for (ChatUserType cid : ChatUserType.values()) {
			codeMap.put(cid.getCode(), cid);
		}
		
		codeIdMap = new HashMap<>();
		for (ChatUserType cid : ChatUserType.values()) {
			codeIdMap.put(cid.getId(), cid);
		}
	}

	public static ChatUserType fromCode(String code) {
		return codeMap.get(code);
	}
	
	public static ChatUserType fromId(Integer id) {
		return codeIdMap.get(id);
	}
	
	public String getCode() {
		return code;
	}

	public String getDescription() {
		return description;
	}
	
	public int getId() {
		return id;
	}

	/**
	 * Mutates a shared constant without touching codeIdMap, so fromId keeps resolving the original
	 * id.
	 */
	public void setId(int id) {
		this.id = id;
	}

	ChatUserType(int id, String code, String description) {
		this.id = id;
		this.code = code;
		this.description = description;
	}
}
