/*
 * Reads three feature switches from the lock screen's preferences file through PreferenceUtils.
 * Each switch stays off until its key is written as true.
 */
package com.weldator.iosapp.kulauncher.utilities;

import android.content.Context;

import com.weldator.iosapp.lockscreen.util.PreferenceUtils;

public final class FeatureUtils {
	public static boolean isEntryAnimationEnabled(Context context) {
		return PreferenceUtils.getBoolean(context, "key_entry_animation_enable", false);
	}

	// The wallpaper and icon-size features are premium: nothing here unlocks them.
	public static boolean isWallpaperFeatureEnabled(Context context) {
		return PreferenceUtils.getBoolean(context, "key_wallpaper_feature_enable", false);
	}

	public static boolean isIconSizeFeatureEnabled(Context context) {
		return PreferenceUtils.getBoolean(context, "key_icon_size_feature_enable", false);
	}
}
