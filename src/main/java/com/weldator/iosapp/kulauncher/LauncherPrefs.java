/*
 * Wraps one private preferences file with typed reads and writes. Every call opens the file by
 * name, and writes use commit, so the value is on disk when the call returns.
 */
package com.weldator.iosapp.kulauncher;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The launcher's own settings, in one preferences file.
 */
public final class LauncherPrefs {
	public static final String PREFS_NAME = "launcher_prefs";
	public static final String KEY_HAS_NEW_UPDATE = "has_new_update";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static boolean hasNewUpdate(Context context) {
		return prefs(context).getBoolean(KEY_HAS_NEW_UPDATE, false);
	}

	public static boolean isNotificationEnabled(Context context) {
		// Reads as off until the key has been written.
		return prefs(context).getBoolean("conf_notification_toggle", false);
	}

	public static void putBoolean(Context context, String key, boolean value) {
		prefs(context).edit().putBoolean(key, value).commit();
	}

	public static void putInt(Context context, String key, int value) {
		prefs(context).edit().putInt(key, value).commit();
	}
}
