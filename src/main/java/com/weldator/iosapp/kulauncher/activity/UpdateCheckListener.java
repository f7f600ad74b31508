/*
 * Handles the result of the check that the settings screen starts.
 */
package com.weldator.iosapp.kulauncher.activity;

import android.widget.Toast;

import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.weldator.iosapp.kulauncher.LauncherPrefs;
import com.weldator.iosapp.kulauncher.R;

/**
 * The answer of an update check: status 0 is an update, 1 none, anything else a failed check.
 */
final class UpdateCheckListener implements UmengUpdateListener {
	private final SettingsActivity4Launcher launcher;

	UpdateCheckListener(SettingsActivity4Launcher launcher) {
		this.launcher = launcher;
	}

	@Override
	public void onUpdateReturned(int status, UpdateResponse info) {
		// Closes the progress dialog first, for every status, so a failed check does not leave it
		// showing.
		SettingsActivity4Launcher.dismissProgressDialog(launcher);
		// Stores true only for status 0, so any other status, a failure included, clears a flag
		// set by an earlier check.
		LauncherPrefs.putBoolean(launcher, LauncherPrefs.KEY_HAS_NEW_UPDATE, status == 0);
		// For example, status 1 shows update_none and status 3 falls through to update_failed.
		int message = status == 0 ? R.string.update_found
				: status == 1 ? R.string.update_none : R.string.update_failed;
		Toast.makeText(launcher, message, Toast.LENGTH_SHORT).show();
	}
}
