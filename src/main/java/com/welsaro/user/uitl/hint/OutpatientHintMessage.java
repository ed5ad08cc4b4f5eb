package com.welsaro.user.uitl.hint;

import android.content.Context;

import java.util.List;

/**
 * Unread health-management and customer-service chat messages (businessId).
 */
public class OutpatientHintMessage {

	private static final String NAME = "hint_outpatient_message";

	public static List<Integer> getIdList(Context context) {
		return HintIdStore.getIds(context, NAME);
	}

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
