/*
 * Reacts to the device admin being enabled or disabled by sending one broadcast to this app.
 */
package com.weldator.iosapp.lockscreen.recevier;

import android.app.admin.DeviceAdminReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The lock screen's device admin. Each change of its state is told to this package.
 */
public class LockScreenReceiver extends DeviceAdminReceiver {
	@Override
	public void onEnabled(Context context, Intent intent) {
		announce(context);
	}

	@Override
	public void onDisabled(Context context, Intent intent) {
		announce(context);
	}

	private void announce(Context context) {
		Intent changed = new Intent("com.weldator.iosapp.AdminStatusChanger");
		// Limited to this package, so only this app's receivers get the notice.
		changed.setPackage(context.getPackageName());
		context.sendBroadcast(changed);
	}
}
