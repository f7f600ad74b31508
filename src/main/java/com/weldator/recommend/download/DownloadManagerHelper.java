/*
 * Lazily creates one shared instance holding the application context, under the class lock, so
 * concurrent first calls get the same object.
 */
package com.weldator.recommend.download;

import android.content.Context;

public final class DownloadManagerHelper {
	private static DownloadManagerHelper instance;
	public final Context context;

	private DownloadManagerHelper(Context appContext) {
		context = appContext;
	}

	public static synchronized DownloadManagerHelper getInstance(Context context) {
		if (instance == null) {
			instance = new DownloadManagerHelper(context.getApplicationContext());
		}
		return instance;
	}
}
