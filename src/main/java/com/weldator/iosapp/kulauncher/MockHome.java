/*
 * Finishes in onCreate before any layout is set, so a launch leaves nothing on screen.
 */
package com.weldator.iosapp.kulauncher;

import android.app.Activity;
import android.os.Bundle;

/**
 * A second HOME entry, disabled in the manifest. The settings screen enables it around one HOME
 * launch so that the system asks which home to use; it shows nothing.
 */
public class MockHome extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
