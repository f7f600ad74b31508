/*
 * Names the package-name column of tb_notgame and its content URI; the table keeps each package
 * name at most once.
 */
package com.weldator.recommend.download.db;

import android.net.Uri;
import android.provider.BaseColumns;

public final class NotGameColumns implements BaseColumns {
	
	public static final Uri CONTENT_URI = Uri.parse(
			"content://com.one.appx.launcher.DataBaseContentProvider/notgame");
	
	public static final String PACKAGE_NAME = "ng_package_name";

	public static final String[] PROJECTION = { _ID, PACKAGE_NAME };
}
