package com.welsaro.user.uitl.hint;

import android.content.Context;

import java.util.List;

/**
 * Unread health-management items of any kind (businessId), shown as red dots.
 */
public class OutpatientHintAll {

	private static final String NAME = "hint_outpatient_all";

	public static List<Integer> getIdList(Context context) {
		return HintIdStore.getIds(context, NAME);
	}

	public static void addId(Context context, int id) {
		HintIdStore.addId(context, NAME, id);
	}

	public static void removeId(Context context, int id) {
		HintIdStore.removeId(context, NAME, id);
	}

	public static void removeFirstId(Context context, int id) {
		HintIdStore.removeFirstId(context, NAME, id);
	}

	public static void clearIds(Context context) {
		HintIdStore.clearIds(context, NAME);
	}
}
