/*
 * Reads and writes booleans in the lock screen's private preferences file, which is opened by name
 * on each call.
 */
package com.weldator.iosapp.lockscreen.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class PreferenceUtils {
	public static final String PREFS_NAME = "lockscreen_prefs";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static boolean getBoolean(Context context, String key, boolean defaultValue) {
		return prefs(context).getBoolean(key, defaultValue);
	}

	public static void putBoolean(Context context, String key, boolean value) {
		// commit writes synchronously, so a read right after this call sees the value.
		prefs(context).edit().putBoolean(key, value).commit();
	}
}
