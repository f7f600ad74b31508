/*
 * Names the tb_album columns and a content URI for them; GameDatabaseHelper builds that table, and
 * a unique index on ALBUM_UUID, from these constants.
 */
package com.weldator.recommend.download.db;

import android.net.Uri;
import android.provider.BaseColumns;

public final class AlbumColumns implements BaseColumns {
	public static final Uri CONTENT_URI = Uri.parse("content://com.one.appx.launcher.DataBaseContentProvider/album");
	public static final String ALBUM_UUID = "ab_album_uuid";
	public static final String ALBUM_DETAIL = "ab_album_detail";
	public static final String CHECK_TIME = "ab_check_time";
	public static final String[] PROJECTION = { _ID, ALBUM_UUID, ALBUM_DETAIL, CHECK_TIME };
	
}
