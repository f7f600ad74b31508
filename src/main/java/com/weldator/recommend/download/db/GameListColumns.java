/*
 * Names the single package-name column of tb_gamelist and its content URI; GameDatabaseHelper
 * indexes that column as unique.
 */
package com.weldator.recommend.download.db;

import android.net.Uri;
import android.provider.BaseColumns;

public final class GameListColumns implements BaseColumns {
	
	public static final Uri CONTENT_URI = Uri.parse(
			"content://com.one.appx.launcher.DataBaseContentProvider/gamelist");
	
	public static final String PACKAGE_NAME = "gl_package_name";

	public static final String[] PROJECTION = { _ID, PACKAGE_NAME };
}
