/*
 * Column names and content URI for tb_notexist, whose rows are unique per pair of package name and
 * version code, not per package alone.
 */
package com.weldator.recommend.download.db;

import android.net.Uri;
import android.provider.BaseColumns;

public final class NotExistColumns implements BaseColumns {
	
	public static final Uri CONTENT_URI = Uri.parse(
			"content://com.one.appx.launcher.DataBaseContentProvider/notexist");
	
	public static final String PACKAGE_NAME = "ne_package_name";
	public static final String VERSION_CODE = "ne_version_code";

	public static final String[] PROJECTION = {  _ID, PACKAGE_NAME, VERSION_CODE };
}
