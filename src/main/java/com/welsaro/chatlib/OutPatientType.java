/*
 * Names the two outpatient kinds, text and video, with ids 0 and 1, and resolves codes and ids
 * back to constants through HashMaps filled once in the static block. fromId takes a primitive int
 * that is autoboxed for the lookup, so unlike the other enums it cannot be passed null. Any id
 * other than 0 or 1 returns null.
 */
package com.welsaro.chatlib;

import java.util.HashMap;
import java.util.Map;

/**
 * 门诊类型枚举
 */
public enum OutPatientType {

	TEXT_OUTPATIENT(0,"TEXT_OUTPATIENT","文字门诊"),
	VIDEO_OUTPATIENT(1,"VIDEO_OUTPATIENT", "视频门诊"),
	
	;
	
	private int id;
	private String code;
	private String description;

	private static final Map<String, OutPatientType> codeMap;
	private static final Map<Integer, OutPatientType> codeIdMap;
	
	static {
		codeMap = new HashMap<>();
		for (OutPatientType cid : OutPatientType.values()) {
			codeMap.put(cid.getCode(), cid);
		}
		
		codeIdMap = new HashMap<>();
		for (OutPatientType cid : OutPatientType.values()) {
			codeIdMap.put(cid.getId(), cid);
		}
	}

	public static OutPatientType fromCode(String code) {
		return codeMap.get(code);
	}
	
	public static OutPatientType fromId(int id) {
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

	public void setId(int id) {
		this.id = id;
	}

	OutPatientType(int id, String code, String description) {
		this.id = id;
		this.code = code;
		this.description = description;
	}
}
