/*
 * Serves prebuilt page views from a list. Each page is added to the pager when needed and removed
 * when dropped, and the view itself is the key the pager matches.
 */
package com.weldator.iosapp.kulauncher.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * The guide's pages, one view each.
 */
final class GuidePagerAdapter extends PagerAdapter {
	private final ArrayList pages;

	GuidePagerAdapter(GuideActivity guide, ArrayList pages) {
		this.pages = pages;
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View page = (View) pages.get(position);
		// A view can have only one parent, so destroyItem must remove it before it is added again.
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
