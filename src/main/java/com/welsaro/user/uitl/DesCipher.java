/*
 * Encrypts and decrypts with DES under a key built from the desKey string, converting between text
 * and bytes with UTF-8 and BytesStringCodec. The String methods print and swallow failures,
 * returning their input unchanged. The byte methods rethrow any failure unwrapped through
 * sneakyThrow.
 */
package com.welsaro.user.uitl;

import com.welsaro.user.codec.BytesStringCodec;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DesCipher {
	private static String charsetName = "UTF-8";
	private static String desKey = "DES_KEY_PLACEHOLDER";

	public static String encryptString(String s) {
		String str = s;
		if (s != null && s.length() > 0) {
			try {
				// Null or empty input, or any failure, returns the input as is, so the result
				// alone does not show whether encryption happened.
				str = BytesStringCodec.encode(encryptBytes(s.getBytes(charsetName)));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return str;
	}

	public static byte[] encryptBytes(byte[] bytes) {
		SecretKeyFactory keyFactory = null;
		try {
			keyFactory = SecretKeyFactory.getInstance("DES");
			// getBytes() uses the platform default charset, and DESKeySpec keeps only the first 8
			// bytes, throwing InvalidKeyException if fewer are given.
			byte[] rawKeyData = desKey.getBytes();
			DESKeySpec dks = new DESKeySpec(rawKeyData);
			SecretKey key = keyFactory.generateSecret(dks);
			// "DES" with no mode or padding uses the provider's default transformation, and
			// decryptBytes must use the same for round trips to work.
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.ENCRYPT_MODE, key);
			byte[] result = cipher.doFinal(bytes);
			return result;
		} catch (Exception e) {
			throw sneakyThrow(e);
		}
	}

	public static String decryptString(String s) {
		String str = s;
		if (s != null && s.length() > 0) {
			try {
				str = new String(decryptBytes(BytesStringCodec.decode(s)),
						charsetName);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return str;
	}

    public static byte[] decryptBytes(byte[] bytes) {
		SecretKeyFactory keyFactory = null;
		try {
			keyFactory = SecretKeyFactory.getInstance("DES");
			byte[] rawKeyData = desKey.getBytes();
			DESKeySpec dks = new DESKeySpec(rawKeyData);
			SecretKey key = keyFactory.generateSecret(dks);
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, key);
			byte[] result = cipher.doFinal(bytes);
			return result;
		} catch (Exception e) {
			throw sneakyThrow(e);
		}
	}

	/**
	 * 原样抛出受检异常，无需在方法签名中声明
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The unchecked cast lets checked exceptions escape without a throws clause. The method
		// never returns; its RuntimeException return type only lets callers write throw
		// sneakyThrow(e).
		throw (T) thrown;
	}
 
}
