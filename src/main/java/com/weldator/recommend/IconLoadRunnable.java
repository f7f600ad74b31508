/*
 * Downloads the icon at the app's file path and stores it on the app object.
 */
package com.weldator.recommend;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Downloads an app's icon into the icon folder.
 */
final class IconLoadRunnable implements Runnable {
	private final App app;
	private final Context appContext;

	IconLoadRunnable(App pApp, Context pContext) {
		app = pApp;
		appContext = pContext.getApplicationContext();
	}

	@Override
	public final void run() {
		Bitmap bitmap = BitmapLoader.downloadBitmap(appContext, app.filePath);
		// A failed download leaves any earlier icon in place.
		if (bitmap != null) {
			app.icon = bitmap;
		}
	}
}
