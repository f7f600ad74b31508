/*
 * Shows a one-time introduction: a ViewPager of three full-screen image pages with a row of
 * indicator dots, after which the user goes on to Home. A boolean in "guide_preferences" records
 * whether the guide may still be shown, and it starts out true. onCreate clears it before building
 * the pages, so the guide appears at most once; a landscape display clears it too. When the flag
 * is already false, startHome launches Home and finishes without inflating anything. Swipes and
 * dot taps both go through selectDot, which keeps currentPage and the dots' enabled states in
 * step.
 */
package com.weldator.iosapp.kulauncher.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.weldator.iosapp.kulauncher.Home;
import com.weldator.iosapp.kulauncher.R;

import java.util.ArrayList;

public class GuideActivity extends Activity implements ViewPager.OnPageChangeListener, View.OnClickListener {
	private ViewPager viewPager;
	private GuidePagerAdapter pagerAdapter;
	private ArrayList pageViews;
	private ImageView skipView;
	private ImageView[] dotViews;
	/**
	 * Index of the current page. Its dot is the one left disabled.
	 */
	private int currentPage;
	
	private final int[] pageImageIds = new int[] {
		R.drawable.ic_guide_theme,
		R.drawable.ic_guide_hide,
		R.drawable.ic_guide_last
	};
	
	RelativeLayout guideContainer = null;
	private final String prefsName = "guide_preferences";
	private final String showGuideKey = "show_guide";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
		// In landscape the flag is cleared before it is read below. The read then returns false
		// and the activity goes straight to Home.
		if(display.getWidth() > display.getHeight()) {
			disableGuide();
		}
		
		SharedPreferences settings = getApplicationContext().getSharedPreferences(prefsName, MODE_PRIVATE);
		boolean showGuide = settings.getBoolean(showGuideKey, true);
		if(!showGuide || pageImageIds.length <= 0) {
			Home.launchedFromGuide = false;
			startHome();
			return;
		}
		
		// Cleared before any page is shown, so leaving the guide early still counts as having seen
		// it.
		disableGuide();
		
		setContentView(R.layout.activity_guide);
		if(pageImageIds.length > 0) {
			pageViews = new ArrayList();
			viewPager = findViewById(R.id.vp_guide_pager_flipper);
			pagerAdapter = new GuidePagerAdapter(this, pageViews);
			guideContainer = findViewById(R.id.rl_guide_container);
			initPages();
		}
	}
	
	final void startHome() {
		startActivity(new Intent(this, Home.class));	
		viewPager = null;
		pagerAdapter = null;
		pageViews = null;
		skipView = null;
		dotViews = null;
		guideContainer = null;
		
		finish();
	}
	
	private void initPages() {
		LayoutInflater inflater = getLayoutInflater();
		for(int i = 0; i < pageImageIds.length; ++i) {
			// Only the last page uses the skip-button layout, and every earlier page uses the
			// next-button layout. With three images, indices 0 and 1 use page_1 and index 2 uses
			// page_2.
			if(i == pageImageIds.length - 1) {
				View page = inflater.inflate(R.layout.activity_guide_page_2, null);
				((ImageView) page.findViewById(R.id.iv_guide_page_img)).setImageResource(pageImageIds[i]);
				page.findViewById(R.id.ll_guide_page_skip_btn).setOnClickListener(new SkipGuideClickListener(this));
				pageViews.add(page);
			} else if(i < pageImageIds.length - 1) {
				View page = inflater.inflate(R.layout.activity_guide_page_1, null);
				((ImageView) page.findViewById(R.id.iv_guide_page_img)).setImageResource(pageImageIds[i]);
				page.findViewById(R.id.ll_guide_page_next_btn).setOnClickListener(new NextPageClickListener(this));
				pageViews.add(page);
			}
		}
		
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);
		
		LinearLayout dotViewContainer = findViewById(R.id.ll_guide_page_dot_container);
		dotViews = new ImageView[pageImageIds.length];
		
		for(int i = 0; i < pageImageIds.length; ++i) {
			ImageView dot = new ImageView(this);
			dot.setPadding(20, 0, 20, 0);
			dot.setImageResource(R.drawable.dot_guide_selector);
			dotViewContainer.addView(dot);
			
			dotViews[i] = dot;
			dotViews[i].setEnabled(true);
			dotViews[i].setOnClickListener(this);
			dotViews[i].setTag(i);
		}
		
		currentPage = 0;
		dotViews[currentPage].setEnabled(false);
	}

	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}
	
	public final void onPageSelected(int position) {
		selectDot(position);
	}

	public final void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onClick(View v) {
		if(v == skipView) {
			skipView.setSelected(!skipView.isSelected());
		} else {
			// Each dot carries its index as an Integer tag, set in initPages.
			int position = (Integer) v.getTag();
			if(position >= 0 && position < pageImageIds.length) {
				viewPager.setCurrentItem(position);
			}
			// selectDot returns early when currentPage already matches. If the page change has
			// already moved the dot, this call does nothing.
			selectDot(position);
		}
	}
	
	private void selectDot(int wantSelected) {
		// Out-of-range and unchanged targets are ignored. Example: with currentPage 0,
		// wantSelected 2 disables dot 2, re-enables dot 0 and sets currentPage to 2.
		if(wantSelected < 0 || wantSelected > pageImageIds.length - 1 || currentPage == wantSelected) {
			return;
		}
		
		dotViews[wantSelected].setEnabled(false);
		dotViews[currentPage].setEnabled(true);
		currentPage = wantSelected;
	}
	
	private void disableGuide() {
		SharedPreferences settings = getApplicationContext().getSharedPreferences(prefsName, MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = settings.edit();
		prefsEditor.putBoolean(showGuideKey, false);
		// commit writes synchronously, so after a landscape call the read in onCreate already sees
		// false.
		prefsEditor.commit();
	}
}
