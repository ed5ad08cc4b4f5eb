/*
 * Static fields that let the address picker pass its last selection to other screens in the same
 * process.
 */
package com.welsaro.user.uitl;

public class Constants {

	/**
	 * 地址选择器最近一次选中的省/市/区县/街道(各页面进入时清空)
	 */
	public static class FormCache {
		/**
		 * Every field starts as an empty string, not null.
		 */
		public static String selectedProvince = "";
		public static String selectedCity = "";
		public static String selectedDistrict = "";
		public static String selectedStreet = "";
		public static String selectedFullAddress = "";
		public static String selectedCode = "";
	}
}
