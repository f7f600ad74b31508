/*
 * Moves the guide's pager one page forward on each tap, finding the pager by id each time; on the
 * last page the pager keeps the index in range.
 */
package com.weldator.iosapp.kulauncher.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.weldator.iosapp.kulauncher.R;

final class NextPageClickListener implements View.OnClickListener {
	private final GuideActivity guide;

	NextPageClickListener(GuideActivity guide) {
		this.guide = guide;
	}

	@Override
	public void onClick(View v) {
		ViewPager pager = guide.findViewById(R.id.vp_guide_pager_flipper);
		pager.setCurrentItem(pager.getCurrentItem() + 1);
	}
}
