/*
 * Gives settings screens a shared base. setContentView looks up the title bar in each new layout,
 * and setPlainContent builds a plain page whose bar leads back to the settings.
 */
package com.weldator.iosapp.common.activity;

import android.app.Activity;

import com.weldator.iosapp.common.view.iOS7SettingsTitleBar;
import com.weldator.iosapp.kulauncher.R;

/**
 * A settings screen: its layout holds the title bar, which is found here once the content is set.
 */
public class BaseActivity extends Activity {
	protected iOS7SettingsTitleBar settingsTitleBar;

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Runs on every setContentView, so the field always belongs to the layout shown now.
		settingsTitleBar = findViewById(R.id.settings_title_bar);
	}

	/**
	 * A plain screen of the settings: the bar, back to the settings, with this title.
	 */
	protected void setPlainContent(int titleResId) {
		setContentView(R.layout.activity_simple);
		settingsTitleBar.setLeftText(R.string.settings);
		settingsTitleBar.setTitleText(titleResId);
	}
}
