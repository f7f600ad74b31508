/*
 * When the reset confirmation is cancelled, calls the static clearConfirmDialog on
 * SettingsActivity4Launcher with the activity it was made with.
 */
package com.weldator.iosapp.kulauncher.activity;

import android.content.DialogInterface;

final class ResetCancelListener implements DialogInterface.OnCancelListener {
	private final SettingsActivity4Launcher launcher;

	ResetCancelListener(SettingsActivity4Launcher launcher) {
		this.launcher = launcher;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		SettingsActivity4Launcher.clearConfirmDialog(launcher);
	}
}
