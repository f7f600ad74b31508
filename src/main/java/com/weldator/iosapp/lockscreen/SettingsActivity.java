/*
 * Shows a plain lock screen settings page. It also offers a static check that other screens can
 * call without an instance.
 */
package com.weldator.iosapp.lockscreen;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;

import com.weldator.iosapp.common.activity.BaseActivity;
import com.weldator.iosapp.kulauncher.R;
import com.weldator.iosapp.lockscreen.recevier.LockScreenReceiver;

/**
 * The lock screen's settings.
 */
public class SettingsActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPlainContent(R.string.lockscreen_settings);
	}

	/**
	 * Whether the lock screen's receiver is an active device admin.
	 */
	public static boolean isAdminActive(Context context) {
		DevicePolicyManager policyManager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
		// Asks DevicePolicyManager whether this package's LockScreenReceiver is an active admin.
		// It is false until the user grants admin rights and false again after they are removed.
		return policyManager.isAdminActive(new ComponentName(context, LockScreenReceiver.class));
	}
}
