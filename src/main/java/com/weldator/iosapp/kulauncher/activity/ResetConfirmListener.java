/*
 * Runs when the reset is confirmed, then reopens the settings so they show the defaults.
 */
package com.weldator.iosapp.kulauncher.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.weldator.iosapp.kulauncher.LauncherPrefs;
import com.weldator.iosapp.lockscreen.util.PreferenceUtils;

/**
 * Puts the launcher's stored settings back to their defaults and opens the settings screen anew.
 */
final class ResetConfirmListener implements DialogInterface.OnClickListener {
	private final SettingsActivity4Launcher launcher;

	ResetConfirmListener(SettingsActivity4Launcher launcher) {
		this.launcher = launcher;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Lists the launcher's file, the lock screen's file and the gesture file; a file not
		// listed here keeps its values.
		String[] files = { LauncherPrefs.PREFS_NAME, PreferenceUtils.PREFS_NAME, "conf_gesture_setting" };
		for(String file : files) {
			// Uses commit, not apply, so the files are empty before the new screen reads them.
			launcher.getSharedPreferences(file, Context.MODE_PRIVATE).edit().clear().commit();
		}
		// Starting a fresh settings screen and finishing this one makes every value be read again.
		launcher.startActivity(new Intent(launcher, SettingsActivity4Launcher.class));
		launcher.finish();
	}
}
