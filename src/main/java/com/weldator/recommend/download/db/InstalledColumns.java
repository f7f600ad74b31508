/*
 * Column names for tb_installed, which has one row per package as created in GameDatabaseHelper,
 * plus a content URI and three projections of different width.
 */
package com.weldator.recommend.download.db;

import android.net.Uri;
import android.provider.BaseColumns;

public final class InstalledColumns implements BaseColumns {
	
	public static final Uri CONTENT_URI = Uri.parse(
			"content://com.one.appx.launcher.DataBaseContentProvider/installed");
	
	/**
	 * Unique through idx_installed_packge_name.
	 */
	public static final String PACKAGE_NAME = "it_package_name";
	public static final String UPGRADABLE = "it_upgradable";
	public static final String NEW_VERSION_NAME = "it_new_version_name";
	public static final String NEW_VERSION_CODE = "it_new_version_code";
	public static final String NEW_APP_SIZE = "it_new_app_size";
	public static final String PUBLISH_DATE = "it_publish_date";
	public static final String IS_SMART = "it_is_smart";
	public static final String LMD5 = "it_lmd5";
	public static final String TMD5 = "it_tmd5";
	public static final String PATCH_SIZE = "it_patch_size";
	
	/**
	 * The full row in table order, with _ID first.
	 */
	public static final String[] PROJECTION = { _ID, PACKAGE_NAME, UPGRADABLE,
		NEW_VERSION_NAME, NEW_VERSION_CODE, NEW_APP_SIZE, PUBLISH_DATE,
		IS_SMART, LMD5, TMD5, PATCH_SIZE };
	
	public static final String[] ID_PROJECTION = { _ID };
	/**
	 * Only _ID and package name, for reading which packages have rows without loading the other
	 * columns.
	 */
	public static final String[] PACKAGE_NAME_PROJECTION = { _ID, PACKAGE_NAME, };
}
