/*
 * Holds the dl_-prefixed column names that GameDatabaseHelper uses to create tb_download and to
 * rebuild it during upgrades, plus a content URI and projections for reading it.
 */
package com.weldator.recommend.download.db;

import android.net.Uri;
import android.provider.BaseColumns;

public final class DownloadColumns implements BaseColumns {

	public static final Uri CONTENT_URI = Uri.parse(
			"content://com.one.appx.launcher.DataBaseContentProvider/download");

	/**
	 * Unique in tb_download through idx_download_pn, so each package has at most one download row.
	 */
	public static final String PACKAGE_NAME = "dl_package_name";
	public static final String GAME_NAME = "dl_game_name";
	public static final String VERSION_CODE = "dl_version_code";
	public static final String TYPE = "dl_type";
	
	public static final String ICON_ADDR = "dl_icon_addr";
	public static final String LCA_FILE_NAME = "dl_lca_file_name";
	public static final String APK_FILE_NAME = "dl_apk_file_name";

	public static final String FILE_SIZE = "dl_file_size";
	public static final String URL = "dl_url";
	public static final String MD5 = "dl_md5";
	public static final String STATUS = "dl_status";
	public static final String OFFSET = "dl_offset";
	public static final String PERCENTAGE = "dl_percentage";
	public static final String IS_SMART = "dl_is_smart";
	public static final String START_TIME = "dl_start_time";

	/**
	 * Lists _ID and every column here in the table's creation order, so a cursor from this
	 * projection has its column indexes in that order.
	 */
	public static final String[] PROJECTION = { _ID, PACKAGE_NAME, GAME_NAME,
		VERSION_CODE, TYPE, ICON_ADDR, LCA_FILE_NAME, APK_FILE_NAME, FILE_SIZE,
		URL, MD5, STATUS, OFFSET, PERCENTAGE, IS_SMART, START_TIME, };
	
	/**
	 * Asks only for _ID, for queries that need a row's identity but not its download details.
	 */
	public static final String[] ID_PROJECTION = { _ID };

}
