/*
 * Holds the preference keys under which the three gesture choices are stored.
 */
package com.weldator.iosapp.kulauncher;

public final class LauncherConstants {
	// Preference keys of the three gestures, in conf_gesture_setting
	public static final String KEY_GESTURE_ADD = "key_gesture_add";
	public static final String KEY_GESTURE_PINCH_OUT = "key_gesture_pinch_out";
	public static final String KEY_GESTURE_PINCH_IN = "key_gesture_pinch_in";
}
