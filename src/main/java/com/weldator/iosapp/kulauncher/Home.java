package com.weldator.iosapp.kulauncher;

import android.app.Activity;

/**
 * The home screen.
 */
public class Home extends Activity {
	// The guide sets this false when it goes straight here without showing its pages.
	public static boolean launchedFromGuide = true;
}
