/*
 * Keeps two build settings in static fields, filled from resources by the nested Host when the
 * process starts, and opens this app's store page. Until Host.onCreate runs, customStyle reads 0
 * and isRestricted returns false.
 */
package com.weldator.iosapp.kulauncher;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The build's settings (res/values/settings.xml) and the store page. Its callers ask
 * Application.isRestricted() statically, which a subclass of android.app.Application can't
 * declare beside Context.isRestricted(), so the manifest's application class is the nested Host.
 */
public class Application {
	public static int customStyle = 0;
	private static boolean restricted = false;

	public static boolean isRestricted() {
		return restricted;
	}

	/**
	 * Opens this app's page in the store. Nothing is bought here.
	 */
	public static void showPremium(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + activity.getPackageName()));
		// A device with no app for the market scheme throws here; the failure is only logged and
		// the tap does nothing.
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Log.d("Application", "no store to open", e);
		}
	}

	public static class Host extends android.app.Application {
		@Override
		public void onCreate() {
			super.onCreate();
			// Runs before any activity is created, so the static fields below are set before any
			// screen reads them.
			AppGlobals.context = getApplicationContext();
			customStyle = getResources().getInteger(R.integer.custom_style);
			restricted = getResources().getBoolean(R.bool.restricted_mode);
			// Initialises the image loader once for the process, before any screen calls
			// ImageLoader.getInstance() to display an image.
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		}
	}
}
