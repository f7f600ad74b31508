/*
 * Shows the about page: a plain settings page whose text is the version string filled with this
 * package's versionName.
 */
package com.weldator.iosapp.kulauncher.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.weldator.iosapp.common.activity.BaseActivity;
import com.weldator.iosapp.kulauncher.R;

public class AboutUsActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPlainContent(R.string.about);
		String versionName;
		try {
			versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// If the lookup fails, the version string is formatted without a name instead of the
			// screen failing.
			versionName = "";
		}
		((TextView) findViewById(R.id.tv_simple_text)).setText(getString(R.string.version, versionName));
	}
}
