/*
 * Supplies the content URIs for the provider's deleted and installed package tables, which
 * RecommendManager queries and writes.
 */
package com.weldator.recommend;

import android.net.Uri;
import android.provider.BaseColumns;

public final class RecommendContract implements BaseColumns {
	public static String placeholder = "";
	public static final Uri deletedUri = Uri
			.parse("content://com.one.appx.launcher.RecommendProvider/deleted");
	public static final Uri installedUri = Uri
			.parse("content://com.one.appx.launcher.RecommendProvider/installed");

	
}
