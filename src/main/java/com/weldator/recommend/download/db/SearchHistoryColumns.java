/*
 * Column names and content URI for tb_search_history; KEYWORD is unique there, and ADD_TIME is an
 * integer defaulting to 0.
 */
package com.weldator.recommend.download.db;

import android.net.Uri;
import android.provider.BaseColumns;

public final class SearchHistoryColumns implements BaseColumns {

	public static final Uri CONTENT_URI = Uri.parse(
			"content://com.one.appx.launcher.DataBaseContentProvider/searchhistory");
	public static final String KEYWORD = "sh_keyword";
	public static final String ADD_TIME = "sh_add_time";
	
	public static final String[] PROJECTION = { _ID, KEYWORD, ADD_TIME };

}
