/*
 * Splits a raw result string of key={value}; pairs into status, result and memo once, at
 * construction; a missing key or a null string leaves that field null.
 */
package com.welsaro.user.pay;

/**
 * 解析支付宝支付结果串：resultStatus={..};memo={..};result={..}
 */
public class PayResult {
	private final String rawResult;
	private String resultStatus;
	private String result;
	private String memo;

	public PayResult(String rawResult) {
		this.rawResult = rawResult;
		parseResult();
	}

	public void parseResult() {
		resultStatus = getValue("resultStatus");
		result = getValue("result");
		memo = getValue("memo");
	}

	private String getValue(String key) {
		if (rawResult == null) {
			return null;
		}
		int start = rawResult.indexOf(key + "={");
		if (start < 0) {
			return null;
		}
		// Skips the key and "={"; e.g. "memo={m}" at the end has no "};", so end falls back to the
		// last "}" and the value is "m".
		start += key.length() + 2;
		int end = rawResult.indexOf("};", start);
		if (end < 0) {
			end = rawResult.lastIndexOf("}");
		}
		return end < start ? null : rawResult.substring(start, end);
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}

	public String getMemo() {
		return memo;
	}
}
