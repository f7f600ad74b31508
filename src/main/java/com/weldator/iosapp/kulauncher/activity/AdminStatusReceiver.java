/*
 * Holds the settings activity it was made for and, on any broadcast it gets, asks that activity to
 * refresh its rows. Which broadcasts arrive depends on where it is registered.
 */
package com.weldator.iosapp.kulauncher.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The lock screen's device admin changed: the settings rows that depend on it are refreshed.
 */
final class AdminStatusReceiver extends BroadcastReceiver {
	private final SettingsActivity4Launcher launcher;

	AdminStatusReceiver(SettingsActivity4Launcher launcher) {
		this.launcher = launcher;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		launcher.refreshVisibility();
	}
}
