package com.weldator.iosapp.kulauncher.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
	@Test
	public void starts() {
		GuideActivity g = Robolectric.setupActivity(GuideActivity.class);
		assertNotNull(g.findViewById(com.weldator.iosapp.kulauncher.R.id.vp_guide_pager_flipper));
		SettingsActivity4Launcher s = Robolectric.setupActivity(SettingsActivity4Launcher.class);
		System.out.println("settings ok " + s.isFinishing());
		LocalWallpaperActivity l = Robolectric.setupActivity(LocalWallpaperActivity.class);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
