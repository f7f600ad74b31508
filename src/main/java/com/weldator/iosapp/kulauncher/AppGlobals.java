/*
 * A static holder for the application context, which Application.Host fills in its onCreate.
 */
package com.weldator.iosapp.kulauncher;

import android.content.Context;

public final class AppGlobals {
	// The application context, set when the application starts
	public static Context context;
}
