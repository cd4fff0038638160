/*
 * Static wrappers over one SharedPreferences file named in init. init must run first, because
 * every getter and setter uses _prefs. Setters use commit, so a value is on disk before the setter
 * returns, and the caller's thread waits for that write.
 */
package com.jalrotra.stats;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The stats' saved values, kept in one SharedPreferences file.
 */
public class PreferencesHelper {
	private static SharedPreferences _prefs;

	public static void init(Context context, String file) {
		_prefs = context.getSharedPreferences(file, Context.MODE_PRIVATE);
	}

	public static int getIntForKey(String key, int defaultValue) {
		// A key that was never set gives defaultValue.
		return _prefs.getInt(key, defaultValue);
	}

	public static void setIntForKey(String key, int value) {
		_prefs.edit().putInt(key, value).commit();
	}

	public static boolean getBoolForKey(String key, boolean defaultValue) {
		return _prefs.getBoolean(key, defaultValue);
	}

	public static void setBoolForKey(String key, boolean value) {
		_prefs.edit().putBoolean(key, value).commit();
	}
}
