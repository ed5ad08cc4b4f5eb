package com.welsaro.user.uitl.hint;

import android.content.Context;

import java.util.List;

/**
 * Unread ECG results (businessId / testId), shown as red dots. Single detections and long
 * (monthly) detections are kept apart.
 */
public class EcgOnceDetectionHint {

	private static final String ONCE = "hint_ecg_once";
	private static final String LONG = "hint_ecg_long";

	public static List<Integer> getOnceIds(Context context) {
		return HintIdStore.getIds(context, ONCE);
	}

	public static void addOnceId(Context context, int id) {
		HintIdStore.addId(context, ONCE, id);
	}

	public static void removeOnceId(Context context, int id) {
		HintIdStore.removeId(context, ONCE, id);
	}

	public static void clearOnceIds(Context context) {
		HintIdStore.clearIds(context, ONCE);
	}

	public static void clearLongIds(Context context) {
		HintIdStore.clearIds(context, LONG);
	}
}
