package com.welsaro.user.uitl.hint;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The red-dot ids behind the hint stores: one SharedPreferences file per store, holding the ids
 * as a comma-separated list in arrival order, one entry per push (an id may repeat).
 */
class HintIdStore {

	private static final String KEY = "ids";

	static synchronized List<Integer> getIds(Context context, String name) {
		List<Integer> ids = new ArrayList<Integer>();
		String text = context.getSharedPreferences(name, Context.MODE_PRIVATE).getString(KEY, "");
		if (!TextUtils.isEmpty(text)) {
			for (String part : text.split(",")) {
				ids.add(Integer.valueOf(part));
			}
		}
		return ids;
	}

	private static void saveIds(Context context, String name, List<Integer> ids) {
		SharedPreferences.Editor editor = context.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
		editor.putString(KEY, TextUtils.join(",", ids));
		editor.commit();
	}

	static synchronized void addId(Context context, String name, int id) {
		List<Integer> ids = getIds(context, name);
		ids.add(id);
		saveIds(context, name, ids);
	}

	/** Removes every entry of the id. */
	static synchronized void removeId(Context context, String name, int id) {
		List<Integer> ids = getIds(context, name);
		while (ids.remove(Integer.valueOf(id))) {
		}
		saveIds(context, name, ids);
	}

	/** Removes only the first entry of the id. */
	static synchronized void removeFirstId(Context context, String name, int id) {
		List<Integer> ids = getIds(context, name);
		ids.remove(Integer.valueOf(id));
		saveIds(context, name, ids);
	}

	static synchronized boolean containsId(Context context, String name, int id) {
		return getIds(context, name).contains(id);
	}

	static synchronized void clearIds(Context context, String name) {
		context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().clear().commit();
	}
}
