/*
 * Returns the absolute path of the app's private download folder, creating it first when it is
 * missing.
 */
package com.weldator.recommend.download.path;

import android.content.Context;

import java.io.File;

public final class DownloadPathHelper {
	public static String getDownloadDir(Context context) {
		File dir = new File(context.getFilesDir(), "download");
		dir.mkdirs();
		return dir.getAbsolutePath();
	}
}
