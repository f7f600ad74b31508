/*
 * Lays out two rows. A tap opens either the local wallpaper grid or a system chooser over every
 * app that handles ACTION_SET_WALLPAPER.
 */
package com.weldator.iosapp.kulauncher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.weldator.iosapp.common.activity.BaseActivity;
import com.weldator.iosapp.kulauncher.R;

/**
 * Where a wallpaper comes from: the bundled local ones, or the system's pickers.
 */
public class ChooserForWpActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Kept so onClick can tell the local row apart; any other clicked view counts as the system
	 * row.
	 */
	private View localView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chooser_for_wp);
		settingsTitleBar.setLeftText(R.string.settings);
		settingsTitleBar.setTitleText(R.string.choose_wallpaper);
		localView = findViewById(R.id.rl_choose_local_wallpaper);
		localView.setOnClickListener(this);
		findViewById(R.id.rl_choose_system_wallpaper).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if(v == localView) {
			startActivity(new Intent(this, LocalWallpaperActivity.class));
		} else {
			startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER),
					getString(R.string.system_wallpapers)));
		}
		// Applied after either start, so both destinations slide in from the right.
		overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
	}
}
