/*
 * Stores configuration strings in Android shared preferences, so GeneralConfig reads and writes
 * persist in a private preferences file named by AppConfig.KEY_APP.
 */
package com.eldavex.androidsdk.Base;

import SolbeMex.Utility.Ex.Config.GeneralConfig;

import android.content.Context;
import android.content.SharedPreferences;

import com.eldavex.androidsdk.App.AppConfig;

public class AndroidConfig extends GeneralConfig {
	private Context _context;
	public AndroidConfig(Context context) {
		_context = context;
	}

	/**
	 * The preferences object is looked up from the context on every call rather than cached.
	 */
	private SharedPreferences getSharedPreferences() {
		return _context.getSharedPreferences(AppConfig.KEY_APP, Context.MODE_PRIVATE);
	}

	@Override
	public String Read(String key) {
		// A key that was never saved yields null.
		return getSharedPreferences().getString(key, null);
	}

	@Override
	public void Save(String key, String value) {
		SharedPreferences.Editor editor = getSharedPreferences().edit();
		editor.putString(key, value);
		// commit writes synchronously, and its boolean result is not checked.
		editor.commit();
	}
}
