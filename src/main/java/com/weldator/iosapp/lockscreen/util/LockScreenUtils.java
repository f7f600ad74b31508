/*
 * Reads the lock screen switch from the lock screen preferences; it is off by default.
 */
package com.weldator.iosapp.lockscreen.util;

import android.content.Context;

public final class LockScreenUtils {
	public static boolean isLockScreenEnabled(Context context) {
		return PreferenceUtils.getBoolean(context, "key_kulockscreen_enable", false);
	}
}
