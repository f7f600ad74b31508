/*
 * Defines the gm_-prefixed column names of tb_game, plus a content URI and a projection.
 * GameDatabaseHelper uses these names both in onCreate and when it rebuilds tb_game during
 * upgrade. Each constant is the SQL column name itself. Renaming one therefore leaves existing
 * databases with the old column until a version step rebuilds the table.
 */
package com.weldator.recommend.download.db;

import android.net.Uri;
import android.provider.BaseColumns;

public final class GameColumns implements BaseColumns {
	
	public static final Uri CONTENT_URI = Uri.parse(
			"content://com.one.appx.launcher.DataBaseContentProvider/game");
	
	public static final String APP_TYPE_CODE = "gm_app_type_code";
	/**
	 * PACKAGE_NAME, GAME_NAME, VERSION_NAME, ICON_ADDR and DOWNLOAD_COUNT are NOT NULL in tb_game,
	 * so an insert missing any of them is rejected; PACKAGE_NAME also carries the unique index
	 * idx_game_packge_name.
	 */
	public static final String PACKAGE_NAME = "gm_package_name";
	public static final String GAME_NAME = "gm_game_name";
	public static final String VERSION_NAME = "gm_version_name";
	public static final String VERSION_CODE = "gm_version_code";
	/**
	 * Stored as REAL, the only floating-point column of tb_game; the other numeric columns are
	 * INTEGER with default 0.
	 */
	public static final String RATING = "gm_rating";
	public static final String SUPPORTED_LANGUAGE = "gm_supported_language";
	public static final String EXCELLENT = "gm_excellent";
	public static final String OFFICAL = "gm_offical";
	public static final String CHINESIZE = "gm_chinesize";
	public static final String NO_ADD = "gm_no_add";
	public static final String DESCRIPTION = "gm_description";
	public static final String SHORT_DESC = "gm_short_desc";
	public static final String FIRST_PUBLISH = "gm_first_publish";
	public static final String VERSION_CODE_NUM = "gm_version_code_num";
	public static final String DEVELOPER_ID = "gm_developer_id";
	public static final String DEVELOPER_NAME = "gm_developer_name";
	public static final String AUTHOR_PRO_NUM = "gm_author_pro_num";
	public static final String ICON_ADDR = "gm_icon_addr";
	public static final String PUBLISH_DATE = "gm_publish_date";
	public static final String DEFINITION = "gm_definition";
	/**
	 * Declared TEXT NOT NULL, so values get text affinity even when a number is inserted, while
	 * REAL_DOWN_COUNT below is an INTEGER column.
	 */
	public static final String DOWNLOAD_COUNT = "gm_download_count";
	public static final String COMMENTS_NUM = "gm_comments_num";
	public static final String LANGUAGE = "gm_language";
	public static final String LCA_ID = "gm_lca_id";
	public static final String SIZE = "gm_size";
	public static final String PRICE = "gm_price";
	public static final String DISCOUNT = "gm_discount";
	public static final String HOT = "gm_hot";
	public static final String SNAP_LIST = "gm_snap_list";

	public static final String FULL_SNAP_LIST = "gm_full_snap_list";
	public static final String REAL_DOWN_COUNT = "gm_real_down_count";
	public static final String OVERFLOW_RICE = "gm_overflow_rice";
	public static final String SMS_SUPPOERT = "gm_sms_support";
	public static final String IS_PAY = "gm_is_pay";
	public static final String BRIEF_COMMENTS = "gm_brief_commnets";
	public static final String ONE_STAR = "gm_one_Star";
	public static final String TWO_STARS = "gm_two_stars";
	public static final String THREE_STARS = "gm_three_stars";
	public static final String FOUR_STARS = "gm_four_stars";
	public static final String FIVE_STARS = "gm_five_stars";
	public static final String RECOMMEND = "gm_recommend";
	/**
	 * Backs the non-unique index idx_game_favorite, so lookups filtered on this column can use the
	 * index.
	 */
	public static final String FAVORITE = "gm_favorite";

	public static final String CHECK_TIME = "gm_check_time";

	/**
	 * Lists the tb_game columns in creation order but without _ID, so the first cursor column is
	 * APP_TYPE_CODE and _ID is not returned.
	 */
	public static final String[] PROJECTION = { APP_TYPE_CODE, PACKAGE_NAME,
			GAME_NAME, VERSION_NAME, VERSION_CODE, RATING, SUPPORTED_LANGUAGE,
			EXCELLENT, OFFICAL, CHINESIZE, NO_ADD, DESCRIPTION, SHORT_DESC,
			FIRST_PUBLISH, VERSION_CODE_NUM, DEVELOPER_ID, DEVELOPER_NAME,
			AUTHOR_PRO_NUM, ICON_ADDR, PUBLISH_DATE, DEFINITION,
			DOWNLOAD_COUNT, COMMENTS_NUM, LANGUAGE, LCA_ID, SIZE, PRICE,
			DISCOUNT, HOT, SNAP_LIST, FULL_SNAP_LIST, REAL_DOWN_COUNT,
			OVERFLOW_RICE, SMS_SUPPOERT, IS_PAY, BRIEF_COMMENTS, ONE_STAR,
			TWO_STARS, THREE_STARS, FOUR_STARS, FIVE_STARS, RECOMMEND, FAVORITE,
			CHECK_TIME };
}
