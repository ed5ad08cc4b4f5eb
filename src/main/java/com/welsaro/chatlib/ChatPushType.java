/*
 * Enumerates the push channels a message can travel on, each with a numeric id, a string code and
 * a Chinese description, and maps codes and ids back to constants. A static block fills the two
 * HashMaps from values() at class initialization, and fromCode and fromId return null when nothing
 * matches. Codes are matched case-sensitively, so "bloodpush" and "bloodPush" are different keys.
 */
package com.welsaro.chatlib;

import java.util.HashMap;
import java.util.Map;

/**
 * 聊天pushType枚举
 */
public enum ChatPushType {
	
	SYSTEM_PUSH (-1, "systemPush","系统推送"),
	CLIENT_PUSH (0, "clientPush","客户端消息"),
	BLOOD_PUSH (1, "bloodpush","血压推送"),
	ECG_PUSH(2,"ecgPush","心电消息"),
	ECGALARM_PUSH(3,"ecgalarmPush","心电报警"),
	TEXT_PUSH(4,"textPush","文字门诊预约消息"),
	VIDEO_PUSH(5,"videoPush","视频预约消息"),
	MULT_PARAMERS_PUSH(6,"multparamerspush","多参推送"),
	CUSTOMERSERVICES_PUSH(7,"customerservicesPush","客服消息"),
	TEXT_OUTPATIENT_CHAT_PUSH (8, "textOoupatientChatPush","文字门诊聊天"),
	VIDEO_OUTPATIENT_CHCAT_PUSH (9, "videoOutpatientChatPush","视频门诊聊天"),
	
	MONTHLY_ECG_PUSH(10,"monthlyEcgPush","月度心电"),
	
	//健康管理
	HEALTH_MANAGEMENT_PUSH(11, "healthManagementPush","健康管理"),
	HEALTH_MANAGEMENT_CHAT_PUSH(12,"healthManagementChatPush","健康管理聊天"),
	;

	private int id;
	private String code;
	private String description;

	private static final Map<String, ChatPushType> codeMap;
	private static final Map<Integer, ChatPushType> codeIdMap;

	static {
		codeMap = new HashMap<>();
		for (ChatPushType cid : ChatPushType.values()) {
			codeMap.put(cid.getCode(), cid);
		}
		
		codeIdMap = new HashMap<>();
		for (ChatPushType cid : ChatPushType.values()) {
			codeIdMap.put(cid.getId(), cid);
		}
	}

	public static ChatPushType fromCode(String code) {
		return codeMap.get(code);
	}
	
	public static ChatPushType fromId(Integer id) {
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
	 * Only the field changes; codeIdMap keeps the id the constant had at class initialization, so
	 * fromId no longer agrees with getId for this constant.
	 */
	public void setId(int id) {
		this.id = id;
	}

	ChatPushType(int id, String code, String description) {
		this.id = id;
		this.code = code;
		this.description = description;
	}
}
