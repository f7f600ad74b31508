/*
 * Inflates its own layout of two texts, and callers set both by resource id. A tap on the left
 * text finishes the activity that hosts the bar, which is how each settings screen goes back.
 */
package com.weldator.iosapp.common.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldator.iosapp.kulauncher.R;

/**
 * The bar on top of each settings screen: a left text that goes back, and the screen's title.
 */
public class iOS7SettingsTitleBar extends RelativeLayout implements View.OnClickListener {
	private final TextView leftText;
	private final TextView titleText;

	public iOS7SettingsTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Attaches the inflated views to this layout, so the two text views are its children and
		// the lookups below find them.
		LayoutInflater.from(context).inflate(R.layout.settings_title_bar, this, true);
		leftText = findViewById(R.id.tv_title_bar_left);
		titleText = findViewById(R.id.tv_title_bar_title);
		leftText.setOnClickListener(this);
	}

	public void setLeftText(int resId) {
		leftText.setText(resId);
	}

	public void setTitleText(int resId) {
		titleText.setText(resId);
	}

	@Override
	public void onClick(View v) {
		// Only an Activity context can be finished; in any other context the tap does nothing.
		if(getContext() instanceof Activity) {
			((Activity) getContext()).finish();
		}
	}
}
