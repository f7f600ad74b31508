/*
 * Creates and migrates the SQLite database game_world, which holds the game, installed, download,
 * album, notgame, notexist, search-history and gamelist tables. Table and column names come from
 * the column classes. Android's SQLiteOpenHelper calls onCreate for a new database and onUpgrade
 * when the stored version is below DATABASE_VERSION. onUpgrade walks the version steps in order
 * and falls back to recreateDatabase, which drops tables and calls onCreate again. getInstance
 * hands out one shared helper, so every caller works through the same open database.
 */
package com.weldator.recommend.download.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public final class GameDatabaseHelper extends SQLiteOpenHelper {
	
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade on databases stamped with a lower
	 * number; a fresh install goes straight to onCreate and is stamped with this value.
	 */
	private static final int DATABASE_VERSION = 10;

	private static final String DATABASE_NAME = "game_world";

	/**
	 * Lazily built shared helper, guarded by the synchronized getInstance.
	 */
	private static GameDatabaseHelper instance = null;

	private GameDatabaseHelper(final Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Returns the one helper, building it on the first call. The Context from that first call is
	 * the one the helper is built with, and contexts passed later are ignored. Synchronization
	 * keeps two threads from creating two helpers for the same file.
	 */
	public static final synchronized GameDatabaseHelper getInstance(
			final Context context) {
		if (instance == null) {
			instance = new GameDatabaseHelper(context);
		}
		return instance;
	}

	@Override
	public final void onCreate(final SQLiteDatabase db) {
		// Every statement here uses IF NOT EXISTS, so onCreate can run on a database that still
		// has some tables, as it does from recreateDatabase, without failing on the tables that
		// remain.
		db.execSQL("CREATE TABLE IF NOT EXISTS tb_game ("
				+ GameColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ GameColumns.APP_TYPE_CODE + " TEXT, "
				+ GameColumns.PACKAGE_NAME + " TEXT NOT NULL, "
				+ GameColumns.GAME_NAME + " TEXT NOT NULL, "
				+ GameColumns.VERSION_NAME + " TEXT NOT NULL, "
				+ GameColumns.VERSION_CODE + " INTEGER DEFAULT 0, "
				+ GameColumns.RATING + " REAL, "
				+ GameColumns.SUPPORTED_LANGUAGE + " TEXT, "
				+ GameColumns.EXCELLENT + " INTEGER DEFAULT 0, "
				+ GameColumns.OFFICAL + " INTEGER DEFAULT 0, "
				+ GameColumns.CHINESIZE + " INTEGER DEFAULT 0, "
				+ GameColumns.NO_ADD + " INTEGER DEFAULT 0, "
				+ GameColumns.DESCRIPTION + " TEXT, "
				+ GameColumns.SHORT_DESC + " TEXT, "
				+ GameColumns.FIRST_PUBLISH + " INTEGER DEFAULT 0, "
				+ GameColumns.VERSION_CODE_NUM + " INTEGER DEFAULT 0, "
				+ GameColumns.DEVELOPER_ID + " TEXT, "
				+ GameColumns.DEVELOPER_NAME + " TEXT, "

				+ GameColumns.AUTHOR_PRO_NUM + " INTEGER DEFAULT 0, "
				+ GameColumns.ICON_ADDR + " TEXT NOT NULL, "
				+ GameColumns.PUBLISH_DATE + " INTEGER DEFAULT 0, "
				+ GameColumns.DEFINITION + " TEXT, "
				+ GameColumns.DOWNLOAD_COUNT + " TEXT NOT NULL, "
				+ GameColumns.COMMENTS_NUM + " INTEGER DEFAULT 0, "
				+ GameColumns.LANGUAGE + " INTEGER DEFAULT 0, "
				+ GameColumns.LCA_ID + " INTEGER DEFAULT 0, "
				+ GameColumns.SIZE + " INTEGER DEFAULT 0, "
				+ GameColumns.PRICE + " TEXT, " + GameColumns.DISCOUNT
				+ " TEXT, " + GameColumns.HOT + " INTEGER DEFAULT 0, "
				+ GameColumns.SNAP_LIST + " TEXT, "

				+ GameColumns.FULL_SNAP_LIST + " TEXT, "
				+ GameColumns.REAL_DOWN_COUNT + " INTEGER DEFAULT 0, "
				+ GameColumns.OVERFLOW_RICE + " TEXT, "
				+ GameColumns.SMS_SUPPOERT + " INTEGER DEFAULT 0, "
				+ GameColumns.IS_PAY + " INTEGER DEFAULT 0, "
				+ GameColumns.BRIEF_COMMENTS + " TEXT, "
				+ GameColumns.ONE_STAR + " INTEGER DEFAULT 0, "
				+ GameColumns.TWO_STARS + " INTEGER DEFAULT 0, "
				+ GameColumns.THREE_STARS + " INTEGER DEFAULT 0, "
				+ GameColumns.FOUR_STARS + " INTEGER DEFAULT 0, "
				+ GameColumns.FIVE_STARS + " INTEGER DEFAULT 0, "
				+ GameColumns.RECOMMEND + " TEXT, "
				+ GameColumns.FAVORITE + " INTEGER DEFAULT 0, "

				+ GameColumns.CHECK_TIME + " INTEGER DEFAULT 0);");
		// tb_installed keeps one row per package through idx_installed_packge_name; flags and
		// sizes default to 0 when an insert omits them.
		db.execSQL("CREATE TABLE IF NOT EXISTS tb_installed ("
				+ InstalledColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ InstalledColumns.PACKAGE_NAME + " TEXT NOT NULL, "
				+ InstalledColumns.UPGRADABLE + " INTEGER DEFAULT 0, "
				+ InstalledColumns.NEW_VERSION_NAME + " TEXT, "
				+ InstalledColumns.NEW_VERSION_CODE + " INTEGER DEFAULT 0, "
				+ InstalledColumns.NEW_APP_SIZE + " INTEGER DEFAULT 0, "
				+ InstalledColumns.PUBLISH_DATE + " INTEGER DEFAULT 0, "
				+ InstalledColumns.IS_SMART + " INTEGER DEFAULT 0, "
				+ InstalledColumns.LMD5 + " TEXT, " + InstalledColumns.TMD5
				+ " TEXT, " + InstalledColumns.PATCH_SIZE + " INTEGER DEFAULT 0);");

		// TYPE is the only column here that defaults to 1; the other numeric columns default to 0.
		// The same statement is repeated in upgrade steps 5 and 8, so the copies stay identical
		// only if they are edited together.
		db.execSQL("CREATE TABLE IF NOT EXISTS tb_download ("
				+ DownloadColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ DownloadColumns.PACKAGE_NAME + " TEXT NOT NULL, "
				+ DownloadColumns.GAME_NAME + " TEXT NOT NULL, "
				+ DownloadColumns.VERSION_CODE + " INTEGER DEFAULT 0, "
				+ DownloadColumns.TYPE + " INTEGER DEFAULT 1, "

				+ DownloadColumns.ICON_ADDR + " TEXT, "
				+ DownloadColumns.LCA_FILE_NAME + " TEXT, "
				+ DownloadColumns.APK_FILE_NAME + " TEXT, "

				+ DownloadColumns.FILE_SIZE + " INTEGER DEFAULT 0, "
				+ DownloadColumns.URL + " TEXT, " + DownloadColumns.MD5
				+ " TEXT, " + DownloadColumns.STATUS + " INTEGER DEFAULT 0, "
				+ DownloadColumns.OFFSET + " INTEGER DEFAULT 0, "
				+ DownloadColumns.PERCENTAGE + " INTEGER DEFAULT 0, "
				+ DownloadColumns.IS_SMART + " INTEGER DEFAULT 0, "
				+ DownloadColumns.START_TIME + " INTEGER DEFAULT 0);");

		// Album rows need both UUID and detail text, and idx_album_uuid makes the UUID unique.
		db.execSQL("CREATE TABLE IF NOT EXISTS tb_album ("
				+ AlbumColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ AlbumColumns.ALBUM_UUID + " TEXT NOT NULL,"
				+ AlbumColumns.ALBUM_DETAIL + " TEXT NOT NULL,"
				+ AlbumColumns.CHECK_TIME + " INTEGER DEFAULT 0" + ");");
		
		// Holds only package names, kept once each by idx_notgame_packge_name.
		db.execSQL("CREATE TABLE IF NOT EXISTS tb_notgame ("
				+ NotGameColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ NotGameColumns.PACKAGE_NAME + " TEXT NOT NULL" + ");");

		// Keyed by the pair of package name and version code: rows (p, 1) and (p, 2) can both
		// exist, but a second (p, 1) violates idx_notexist_pkgvc.
		db.execSQL("CREATE TABLE IF NOT EXISTS tb_notexist ("
				+ NotExistColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ NotExistColumns.PACKAGE_NAME + " TEXT NOT NULL, "
				+ NotExistColumns.VERSION_CODE + " INTEGER DEFAULT 0" + ");");
		
		// Each keyword appears once through idx_search_history_keyword; ADD_TIME defaults to 0.
		db.execSQL("CREATE TABLE IF NOT EXISTS tb_search_history ("
				+ SearchHistoryColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ SearchHistoryColumns.KEYWORD + " TEXT NOT NULL, "
				+ SearchHistoryColumns.ADD_TIME + " INTEGER DEFAULT 0" + ");");
		
		db.execSQL("CREATE TABLE IF NOT EXISTS tb_gamelist ("
				+ GameListColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + GameListColumns.PACKAGE_NAME + " TEXT NOT NULL" + ");");

		// Indexes are created after all tables because each CREATE INDEX needs its table to exist
		// already.
		db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS "
				+ "idx_game_packge_name" + " ON " + "tb_game" + "("
				+ GameColumns.PACKAGE_NAME + ");");
		// The only non-unique index, so many games may share a FAVORITE value.
		db.execSQL("CREATE INDEX IF NOT EXISTS "
				+ "idx_game_favorite" + " ON " + "tb_game" + "("
				+ GameColumns.FAVORITE + ");");

		db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS "
				+ "idx_installed_packge_name" + " ON " + "tb_installed"
				+ "(" + InstalledColumns.PACKAGE_NAME + ");");

		db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS "
				+ "idx_download_pn" + " ON " + "tb_download"
				+ "(" + DownloadColumns.PACKAGE_NAME + ");");

		db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS "
				+ "idx_album_uuid" + " ON " + "tb_album"
				+ "(" + AlbumColumns.ALBUM_UUID + ");");
		
		db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS "
				+ "idx_notgame_packge_name" + " ON " + "tb_notgame" + "("
				+ NotGameColumns.PACKAGE_NAME + ");");
		
		db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS "
				+ "idx_notexist_pkgvc" + " ON " + "tb_notexist" + "("
				+ NotExistColumns.PACKAGE_NAME + ", " + NotExistColumns.VERSION_CODE + ");");

		db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS "
				+ "idx_search_history_keyword" + " ON " + "tb_search_history" + "("
				+ SearchHistoryColumns.KEYWORD + ");");
		
		db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS "
				+ "idx_gamelist_packge_name" + " ON " + "tb_gamelist" + "("
				+ GameListColumns.PACKAGE_NAME + ");");
	}

	/**
	 * Applies schema steps from the stored version up to the current one in one pass. version
	 * starts at oldVersion, and each branch except the last sets it to the next number, so the
	 * following branch also runs. For example, oldVersion 6 runs steps 6, 7, 8 and 9. That
	 * rebuilds tb_search_history, tb_game and tb_download empty and adds tb_notexist and
	 * tb_gamelist, while tb_installed, tb_album and tb_notgame keep their rows. newVersion is not
	 * read.
	 */
	@Override
	public final void onUpgrade(final SQLiteDatabase db, final int oldVersion,
			final int newVersion) {
		// Tracks the step reached, so the catch block logs where a failure happened rather than
		// the starting version.
		int version = oldVersion;
		try {
			// A database older than 4 loses all data: the listed tables, several of which onCreate
			// never makes, are dropped and the schema is rebuilt. The later steps then still run
			// and drop and recreate tb_download, tb_search_history and tb_game, which are empty at
			// that point.
			if (version < 4) {
				db.execSQL("DROP TABLE IF EXISTS tb_category_detail");
				db.execSQL("DROP TABLE IF EXISTS tb_game");
				db.execSQL("DROP TABLE IF EXISTS tb_installed");
				db.execSQL("DROP TABLE IF EXISTS tb_downloading");
				db.execSQL("DROP TABLE IF EXISTS tb_apkid");
				db.execSQL("DROP TABLE IF EXISTS tb_banner_data");
				db.execSQL("DROP TABLE IF EXISTS tb_album");
				db.execSQL("DROP TABLE IF EXISTS tb_news");
				recreateDatabase(db);

				version = 4;
			}
			// Adds tb_notgame and its unique index; IF NOT EXISTS makes this a no-op right after
			// the below-4 rebuild.
			if (version == 4) {
				db.execSQL("CREATE TABLE IF NOT EXISTS tb_notgame ("
						+ NotGameColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
						+ NotGameColumns.PACKAGE_NAME + " TEXT NOT NULL" + ");");

				db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS "
						+ "idx_notgame_packge_name" + " ON " + "tb_notgame" + "("
						+ NotGameColumns.PACKAGE_NAME + ");");
				version = 5;
			}
			if (version == 5) {
				// Discards all download rows; without the drop, IF NOT EXISTS would leave the old
				// table and its old columns in place.
				db.execSQL("DROP TABLE IF EXISTS tb_download");
				db.execSQL("CREATE TABLE IF NOT EXISTS tb_download ("
						+ DownloadColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
						+ DownloadColumns.PACKAGE_NAME + " TEXT NOT NULL, "
						+ DownloadColumns.GAME_NAME + " TEXT NOT NULL, "
						+ DownloadColumns.VERSION_CODE + " INTEGER DEFAULT 0, "
						+ DownloadColumns.TYPE + " INTEGER DEFAULT 1, "

						+ DownloadColumns.ICON_ADDR + " TEXT, "
						+ DownloadColumns.LCA_FILE_NAME + " TEXT, "
						+ DownloadColumns.APK_FILE_NAME + " TEXT, "

						+ DownloadColumns.FILE_SIZE + " INTEGER DEFAULT 0, "
						+ DownloadColumns.URL + " TEXT, " + DownloadColumns.MD5
						+ " TEXT, " + DownloadColumns.STATUS + " INTEGER DEFAULT 0, "
						+ DownloadColumns.OFFSET + " INTEGER DEFAULT 0, "
						+ DownloadColumns.PERCENTAGE + " INTEGER DEFAULT 0, "
						+ DownloadColumns.IS_SMART + " INTEGER DEFAULT 0, "
						+ DownloadColumns.START_TIME + " INTEGER DEFAULT 0);");

				// Dropping the table removed idx_download_pn with it, so the index is created
				// again.
				db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS "
						+ "idx_download_pn" + " ON " + "tb_download"
						+ "(" + DownloadColumns.PACKAGE_NAME + ");");
				version = 6;
			}
			
			// Rebuilds tb_search_history empty, so keywords stored before this step are lost.
			if (version == 6) {
				db.execSQL("DROP TABLE IF EXISTS tb_search_history");
				db.execSQL("CREATE TABLE IF NOT EXISTS tb_search_history ("
						+ SearchHistoryColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
						+ SearchHistoryColumns.KEYWORD + " TEXT NOT NULL, "
						+ SearchHistoryColumns.ADD_TIME + " INTEGER DEFAULT 0" + ");");
				
				db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS "
						+ "idx_search_history_keyword" + " ON " + "tb_search_history" + "("
						+ SearchHistoryColumns.KEYWORD + ");");
				version = 7;
			}
			
			// Rebuilds tb_game with the current column list, dropping its rows, then adds
			// tb_notexist, which first appears in this step.
			if (version == 7) {
				db.execSQL("DROP TABLE IF EXISTS tb_game");
				db.execSQL("CREATE TABLE IF NOT EXISTS tb_game ("
						+ GameColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
						+ GameColumns.APP_TYPE_CODE + " TEXT, "
						+ GameColumns.PACKAGE_NAME + " TEXT NOT NULL, "
						+ GameColumns.GAME_NAME + " TEXT NOT NULL, "
						+ GameColumns.VERSION_NAME + " TEXT NOT NULL, "
						+ GameColumns.VERSION_CODE + " INTEGER DEFAULT 0, "
						+ GameColumns.RATING + " REAL, "
						+ GameColumns.SUPPORTED_LANGUAGE + " TEXT, "
						+ GameColumns.EXCELLENT + " INTEGER DEFAULT 0, "
						+ GameColumns.OFFICAL + " INTEGER DEFAULT 0, "
						+ GameColumns.CHINESIZE + " INTEGER DEFAULT 0, "
						+ GameColumns.NO_ADD + " INTEGER DEFAULT 0, "
						+ GameColumns.DESCRIPTION + " TEXT, "
						+ GameColumns.SHORT_DESC + " TEXT, "
						+ GameColumns.FIRST_PUBLISH + " INTEGER DEFAULT 0, "
						+ GameColumns.VERSION_CODE_NUM + " INTEGER DEFAULT 0, "
						+ GameColumns.DEVELOPER_ID + " TEXT, "
						+ GameColumns.DEVELOPER_NAME + " TEXT, "

						+ GameColumns.AUTHOR_PRO_NUM + " INTEGER DEFAULT 0, "
						+ GameColumns.ICON_ADDR + " TEXT NOT NULL, "
						+ GameColumns.PUBLISH_DATE + " INTEGER DEFAULT 0, "
						+ GameColumns.DEFINITION + " TEXT, "
						+ GameColumns.DOWNLOAD_COUNT + " TEXT NOT NULL, "
						+ GameColumns.COMMENTS_NUM + " INTEGER DEFAULT 0, "
						+ GameColumns.LANGUAGE + " INTEGER DEFAULT 0, "
						+ GameColumns.LCA_ID + " INTEGER DEFAULT 0, "
						+ GameColumns.SIZE + " INTEGER DEFAULT 0, "
						+ GameColumns.PRICE + " TEXT, " + GameColumns.DISCOUNT
						+ " TEXT, " + GameColumns.HOT + " INTEGER DEFAULT 0, "
						+ GameColumns.SNAP_LIST + " TEXT, "

						+ GameColumns.FULL_SNAP_LIST + " TEXT, "
						+ GameColumns.REAL_DOWN_COUNT + " INTEGER DEFAULT 0, "
						+ GameColumns.OVERFLOW_RICE + " TEXT, "
						+ GameColumns.SMS_SUPPOERT + " INTEGER DEFAULT 0, "
						+ GameColumns.IS_PAY + " INTEGER DEFAULT 0, "
						+ GameColumns.BRIEF_COMMENTS + " TEXT, "
						+ GameColumns.ONE_STAR + " INTEGER DEFAULT 0, "
						+ GameColumns.TWO_STARS + " INTEGER DEFAULT 0, "
						+ GameColumns.THREE_STARS + " INTEGER DEFAULT 0, "
						+ GameColumns.FOUR_STARS + " INTEGER DEFAULT 0, "
						+ GameColumns.FIVE_STARS + " INTEGER DEFAULT 0, "
						+ GameColumns.RECOMMEND + " TEXT, "
						+ GameColumns.FAVORITE + " INTEGER DEFAULT 0, "

						+ GameColumns.CHECK_TIME + " INTEGER DEFAULT 0);");

				// Dropping tb_game also removed its two indexes, so both are created again here.
				db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS "
						+ "idx_game_packge_name" + " ON " + "tb_game" + "("
						+ GameColumns.PACKAGE_NAME + ");");
				db.execSQL("CREATE INDEX IF NOT EXISTS "
						+ "idx_game_favorite" + " ON " + "tb_game" + "("
						+ GameColumns.FAVORITE + ");");
				
				db.execSQL("CREATE TABLE IF NOT EXISTS tb_notexist ("
						+ NotExistColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
						+ NotExistColumns.PACKAGE_NAME + " TEXT NOT NULL, "
						+ NotExistColumns.VERSION_CODE + " INTEGER DEFAULT 0" + ");");

				db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS "
						+ "idx_notexist_pkgvc" + " ON " + "tb_notexist" + "("
						+ NotExistColumns.PACKAGE_NAME + ", " + NotExistColumns.VERSION_CODE + ");");
				
				version = 8;
			}
			
			// Rebuilds tb_download with the same statement as step 5, so a database coming from 5
			// has this table emptied twice in one pass.
			if (version == 8) {
				db.execSQL("DROP TABLE IF EXISTS tb_download");
				db.execSQL("CREATE TABLE IF NOT EXISTS tb_download ("
						+ DownloadColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
						+ DownloadColumns.PACKAGE_NAME + " TEXT NOT NULL, "
						+ DownloadColumns.GAME_NAME + " TEXT NOT NULL, "
						+ DownloadColumns.VERSION_CODE + " INTEGER DEFAULT 0, "
						+ DownloadColumns.TYPE + " INTEGER DEFAULT 1, "

						+ DownloadColumns.ICON_ADDR + " TEXT, "
						+ DownloadColumns.LCA_FILE_NAME + " TEXT, "
						+ DownloadColumns.APK_FILE_NAME + " TEXT, "

						+ DownloadColumns.FILE_SIZE + " INTEGER DEFAULT 0, "
						+ DownloadColumns.URL + " TEXT, " + DownloadColumns.MD5
						+ " TEXT, " + DownloadColumns.STATUS + " INTEGER DEFAULT 0, "
						+ DownloadColumns.OFFSET + " INTEGER DEFAULT 0, "
						+ DownloadColumns.PERCENTAGE + " INTEGER DEFAULT 0, "
						+ DownloadColumns.IS_SMART + " INTEGER DEFAULT 0, "
						+ DownloadColumns.START_TIME + " INTEGER DEFAULT 0);");

				db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS "
						+ "idx_download_pn" + " ON " + "tb_download"
						+ "(" + DownloadColumns.PACKAGE_NAME + ");");
				version = 9;
			}
			
			// No branch follows, so version is not advanced here; a step added after this one
			// needs version set to 10 at the end of this block.
			if (version == 9) {
				db.execSQL("CREATE TABLE IF NOT EXISTS tb_gamelist ("
						+ GameListColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + GameListColumns.PACKAGE_NAME + " TEXT NOT NULL" + ");");

				db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS "
						+ "idx_gamelist_packge_name" + " ON " + "tb_gamelist" + "("
						+ GameListColumns.PACKAGE_NAME + ");");
			}
		} catch (final SQLiteException e) {
			// Any SQLiteException in a step ends the chain and the whole database is rebuilt
			// instead, losing the rows of every table recreateDatabase drops. The log shows the
			// step number reached. An exception thrown by recreateDatabase itself is not caught
			// and leaves onUpgrade.
			Log.e("gw", "SQLiteException -> onUpgrade, recreating db. (oldVersion was "
					+ version + ")", e);
			recreateDatabase(db);
		}
	}

	/**
	 * Drops seven tables and lets onCreate build the full schema again. tb_notexist is not in the
	 * list, so its rows and index stay, because onCreate only creates what is missing.
	 */
	private final void recreateDatabase(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS tb_game");
		db.execSQL("DROP TABLE IF EXISTS tb_installed");
		db.execSQL("DROP TABLE IF EXISTS tb_download");
		db.execSQL("DROP TABLE IF EXISTS tb_album");
		db.execSQL("DROP TABLE IF EXISTS tb_notgame");
		db.execSQL("DROP TABLE IF EXISTS tb_search_history");
		db.execSQL("DROP TABLE IF EXISTS tb_gamelist");
		
		onCreate(db);
	}
}
