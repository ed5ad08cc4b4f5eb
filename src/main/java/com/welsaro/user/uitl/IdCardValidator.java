/*
 * Checks the format of an identity card number, and for 18-character numbers also its weighted
 * check character.
 */
package com.welsaro.user.uitl;

/**
 * 居民身份证号码校验：15位全数字，或18位(前17位数字，末位为按GB 11643校验码，可为X)
 */
public class IdCardValidator {
	private static final int[] WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	private static final char[] CHECK_CODES = { '1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2' };

	public static boolean isValidIdCard(String idCard) {
		if (idCard == null) {
			return false;
		}
		// Trimming and upper-casing first means surrounding spaces and a lower-case x are
		// accepted.
		String id = idCard.trim().toUpperCase();
		if (id.length() == 15) {
			// 15-digit numbers get no checksum test.
			return id.matches("\\d{15}");
		}
		if (id.length() != 18 || !id.matches("\\d{17}[\\dX]")) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (id.charAt(i) - '0') * WEIGHTS[i];
		}
		// Example: seventeen 1s give a sum equal to the sum of the weights, 100; 100 % 11 = 1
		// selects '0', so "111111111111111110" passes.
		return CHECK_CODES[sum % 11] == id.charAt(17);
	}
}
