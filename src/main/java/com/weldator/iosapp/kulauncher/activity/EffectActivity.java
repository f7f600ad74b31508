/*
 * A plain settings page titled by R.string.effect, with the bar leading back to the settings.
 */
package com.weldator.iosapp.kulauncher.activity;

import android.os.Bundle;

import com.weldator.iosapp.common.activity.BaseActivity;
import com.weldator.iosapp.kulauncher.R;

public class EffectActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPlainContent(R.string.effect);
	}
}
