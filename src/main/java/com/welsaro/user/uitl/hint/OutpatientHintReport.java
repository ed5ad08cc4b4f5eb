package com.welsaro.user.uitl.hint;

import android.content.Context;

/**
 * Unread health-management reports (businessId).
 */
public class OutpatientHintReport {

	private static final String NAME = "hint_outpatient_report";

	public static void addId(Context context, int id) {
		HintIdStore.addId(context, NAME, id);
	}

	public static void removeId(Context context, int id) {
		HintIdStore.removeId(context, NAME, id);
	}

	public static boolean containsId(Context context, int id) {
		return HintIdStore.containsId(context, NAME, id);
	}

	public static void clearIds(Context context) {
		HintIdStore.clearIds(context, NAME);
	}
}
