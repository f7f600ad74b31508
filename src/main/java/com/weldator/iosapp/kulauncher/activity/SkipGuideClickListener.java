/*
 * Ends the guide on a skip tap by calling the guide's startHome.
 */
package com.weldator.iosapp.kulauncher.activity;

import android.view.View;

final class SkipGuideClickListener implements View.OnClickListener {
	private final GuideActivity guide;

	SkipGuideClickListener(GuideActivity guide) {
		this.guide = guide;
	}

	@Override
	public void onClick(View v) {
		guide.startHome();
	}
}
