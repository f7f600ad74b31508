/*
 * Robolectric tests for the first-start guide, the gesture settings and the wallpaper choosers.
 * They drive each activity by clicking views and then check pager pages, preferences, dialogs,
 * started intents and the wallpaper set. Two helpers are shared: idle drains the main looper, and
 * startedClass pops the last started activity.
 */
package com.weldator.iosapp.kulauncher.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.weldator.iosapp.kulauncher.Home;
import com.weldator.iosapp.kulauncher.LauncherConstants;
import com.weldator.iosapp.kulauncher.R;
import com.weldator.iosapp.kulauncher.WallpaperPreviewDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LauncherScreensTest {
	/**
	 * Static fields outlive a single test, so the guide flag and the ImageLoader singleton are
	 * reset after each one.
	 */
	@After
	public void tearDown() {
		Home.launchedFromGuide = true;
		if (ImageLoader.getInstance().isInited()) ImageLoader.getInstance().destroy();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Returns null when nothing was started; otherwise it expects an explicit component.
	 */
	static String startedClass(android.app.Activity activity) {
		Intent next = shadowOf(activity).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	/**
	 * The disabled dot marks the current page. Next moves from page 0 to page 1, and tapping dot 2
	 * jumps to page 2. Skip then opens Home and finishes the guide with the flag set.
	 */
	@Test
	public void theGuideShowsThreePagesWhoseDotFollowsTheNextButtonAndTaps() {
		GuideActivity guide = Robolectric.setupActivity(GuideActivity.class);
		ViewPager pager = guide.findViewById(R.id.vp_guide_pager_flipper);
		ViewGroup dots = guide.findViewById(R.id.ll_guide_page_dot_container);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(3, dots.getChildCount());
		assertFalse(dots.getChildAt(0).isEnabled());
		guide.findViewById(R.id.ll_guide_page_next_btn).performClick();
		assertEquals(1, pager.getCurrentItem());
		assertTrue(dots.getChildAt(0).isEnabled());
		assertFalse(dots.getChildAt(1).isEnabled());
		dots.getChildAt(2).performClick();
		assertEquals(2, pager.getCurrentItem());
		assertFalse(dots.getChildAt(2).isEnabled());
		assertTrue(dots.getChildAt(1).isEnabled());
		// Pending work runs before the skip button inside the pager's page is looked up.
		idle();
		pager.findViewById(R.id.ll_guide_page_skip_btn).performClick();
		assertEquals(Home.class.getName(), startedClass(guide));
		assertTrue(guide.isFinishing());
		assertTrue(Home.launchedFromGuide);
	}

	/**
	 * The first start is there only so that the second counts as a later one; that start is
	 * expected to go to Home at once and clear the flag.
	 */
	@Test
	public void aLaterStartGoesStraightHome() {
		Robolectric.setupActivity(GuideActivity.class);
		GuideActivity again = Robolectric.setupActivity(GuideActivity.class);
		assertEquals(Home.class.getName(), startedClass(again));
		assertTrue(again.isFinishing());
		assertFalse(Home.launchedFromGuide);
	}

	/**
	 * Even a first start goes to Home straight away when the device is in landscape.
	 */
	@Test
	@Config(qualifiers = "land")
	public void aFirstStartInLandscapeGoesStraightHome() {
		GuideActivity guide = Robolectric.setupActivity(GuideActivity.class);
		assertEquals(Home.class.getName(), startedClass(guide));
		assertFalse(Home.launchedFromGuide);
	}

	/**
	 * Each of the three gestures is expected to default to its own index: add 0, pinch out 1,
	 * pinch in 2.
	 */
	@Test
	public void eachGestureDefaultsToItsIndexAndAPickIsShownAndStored() {
		GestureSettingActivity activity = Robolectric.setupActivity(GestureSettingActivity.class);
		ListView list = activity.findViewById(R.id.lv_gesture_setting_list);
		String[] keys = { LauncherConstants.KEY_GESTURE_ADD, LauncherConstants.KEY_GESTURE_PINCH_OUT,
				LauncherConstants.KEY_GESTURE_PINCH_IN };
		for (int i = 0; i < 3; i++) {
			assertEquals(i, activity.getSharedPreferences("conf_gesture_setting", Context.MODE_PRIVATE).getInt(keys[i], -1));
		}
		// Tapping row 1 opens a choice dialog whose list is the first child of its content view;
		// pinch out's current value 1 is checked.
		list.performItemClick(list.getChildAt(1), 1, 1);
		ListView choices = (ListView) ((ViewGroup) ShadowDialog.getLatestDialog()
				.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(1, choices.getCheckedItemPosition());
		// Choosing entry 3 closes the dialog and stores 3 under the pinch-out key.
		choices.performItemClick(null, 3, 3);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(3, activity.getSharedPreferences("conf_gesture_setting", Context.MODE_PRIVATE).getInt(keys[1], -1));
		// The row's label updates only after the main looper runs, and it shows entry 3 of
		// gesture_list_value.
		idle();
		TextView value = (TextView) list.getChildAt(1).findViewById(R.id.tv_gesture_value);
		assertEquals(activity.getResources().getStringArray(R.array.gesture_list_value)[3], value.getText());
	}

	/**
	 * The system row is expected to start a chooser whose wrapped intent is ACTION_SET_WALLPAPER.
	 * The local grid has 4 cells.
	 */
	@Test
	public void localWallpapersShowThroughTheLoaderAndAPreviewSetsOne() throws Exception {
		ChooserForWpActivity chooser = Robolectric.setupActivity(ChooserForWpActivity.class);
		chooser.findViewById(R.id.rl_choose_local_wallpaper).performClick();
		assertEquals(LocalWallpaperActivity.class.getName(), startedClass(chooser));
		chooser.findViewById(R.id.rl_choose_system_wallpaper).performClick();
		Intent picker = shadowOf(chooser).getNextStartedActivity();
		assertEquals(Intent.ACTION_SET_WALLPAPER, ((Intent) picker.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

		LocalWallpaperActivity activity = Robolectric.setupActivity(LocalWallpaperActivity.class);
		GridView grid = activity.findViewById(R.id.gv_local_wallpaper_grid);
		assertEquals(4, grid.getAdapter().getCount());
		ImageView cell = (ImageView) grid.getChildAt(1);
		// The image loader decodes on its own threads, so this polls up to 250 times, 20 ms apart
		// (about 5 s), until cell 1 holds a 160-pixel-high bitmap.
		for (int i = 0; i < 250 && cell.getDrawable().getIntrinsicHeight() != 160; i++) {
			Thread.sleep(20);
			idle();
		}
		assertEquals(160, ((BitmapDrawable) cell.getDrawable()).getBitmap().getHeight());

		grid.performItemClick(cell, 1, 1);
		WallpaperPreviewDialog preview = (WallpaperPreviewDialog) ShadowDialog.getLatestDialog();
		assertEquals(1, preview.wallpaperIndex);
		// The first Back only closes the preview and leaves the activity open.
		activity.onBackPressed();
		assertFalse(preview.isShowing());
		assertFalse(activity.isFinishing());
		grid.performItemClick(cell, 1, 1);
		preview = (WallpaperPreviewDialog) ShadowDialog.getLatestDialog();
		preview.findViewById(R.id.btn_wallpaper_preview_set).performClick();
		// The preview for cell 1 is expected to set the resource wallpaper_2.
		assertTrue(WallpaperManager.getInstance(activity).hasResourceWallpaper(R.drawable.wallpaper_2));
		assertFalse(preview.isShowing());
		// With no preview open, Back finishes the activity.
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}
}
