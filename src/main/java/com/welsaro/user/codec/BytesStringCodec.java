/*
 * Converts bytes to single-line Base64 text and back, using NO_WRAP in both directions.
 */
package com.welsaro.user.codec;

import android.util.Base64;

/**
 * 字节数组与文本(Base64，不换行)互转
 */
public class BytesStringCodec {

	public static String encode(byte[] bytes) {
		return Base64.encodeToString(bytes, Base64.NO_WRAP);
	}

	public static byte[] decode(String s) {
		return Base64.decode(s, Base64.NO_WRAP);
	}
}
