/*
 * Checks GameDatabaseHelper through DataBaseContentProvider: a new database must expose every
 * table and index, and a file marked with each older version must upgrade to the same layout,
 * keeping rows per table as the cases list. Each start clears the helper's static instance by
 * reflection, so the provider opens the file as it lies on disk and the helper's open runs its
 * upgrade.
 */
package com.weldator.recommend.download.db;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class GameDatabaseHelperTest {
	/**
	 * One URI per table; assertCurrentLayout queries each, so each must answer without error.
	 */
	static final Uri[] URIS = { DownloadColumns.CONTENT_URI, GameColumns.CONTENT_URI, InstalledColumns.CONTENT_URI,
		AlbumColumns.CONTENT_URI, NotGameColumns.CONTENT_URI, NotExistColumns.CONTENT_URI,
		SearchHistoryColumns.CONTENT_URI, GameListColumns.CONTENT_URI };
	/**
	 * Names as the schema spells them; containsAll lets SQLite's own indexes sit beside them.
	 */
	static final String[] INDEXES = { "idx_game_packge_name", "idx_game_favorite", "idx_installed_packge_name",
		"idx_download_pn", "idx_album_uuid", "idx_notgame_packge_name", "idx_notexist_pkgvc",
		"idx_search_history_keyword", "idx_gamelist_packge_name" };
	// Rows that hold data before an upgrade: game, installed, download, album, search history
	static final String[] FILLED = { "tb_game", "tb_installed", "tb_download", "tb_album", "tb_search_history" };
	Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
	}

	// A provider over a helper made for this test, as the app makes it at its start
	void startProvider() {
		// Without this, getInstance would return a helper opened before the test wrote its file.
		ReflectionHelpers.setStaticField(GameDatabaseHelper.class, "instance", null);
		// The authority must be the one the provider's URIs use, or the resolver finds no
		// provider.
		Robolectric.setupContentProvider(DataBaseContentProvider.class, "com.one.appx.launcher.DataBaseContentProvider");
	}

	void assertCurrentLayout() {
		for (Uri uri : URIS) {
			app.getContentResolver().query(uri, null, null, null, null).close();
		}
		Set<String> names = new HashSet<>();
		Cursor c = GameDatabaseHelper.getInstance(app).getReadableDatabase()
				.rawQuery("SELECT name FROM sqlite_master WHERE type='index'", null);
		while (c.moveToNext()) names.add(c.getString(0));
		c.close();
		// The message lists the indexes found, showing which are missing.
		assertTrue(names.toString(), names.containsAll(Arrays.asList(INDEXES)));
	}

	@Test
	public void aNewDatabaseHasEveryTableAndIndexBehindTheProvider() {
		startProvider();
		assertCurrentLayout();
		ContentValues values = new ContentValues();
		values.put(SearchHistoryColumns.KEYWORD, "chess");
		app.getContentResolver().insert(SearchHistoryColumns.CONTENT_URI, values);
		values.put(SearchHistoryColumns.KEYWORD, "go");
		// Update and delete must each touch exactly one row, matched by the keyword just written.
		assertEquals(1, app.getContentResolver().update(SearchHistoryColumns.CONTENT_URI, values, "sh_keyword=?",
				new String[] { "chess" }));
		assertEquals(1, app.getContentResolver().delete(SearchHistoryColumns.CONTENT_URI, "sh_keyword=?",
				new String[] { "go" }));
		try {
			// A path the provider doesn't know must throw IllegalArgumentException; fail() catches
			// a query that returns instead.
			app.getContentResolver().query(Uri.parse("content://com.one.appx.launcher.DataBaseContentProvider/x"),
					null, null, null, null);
			fail();
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void anUpgradeFromEachOlderVersionEndsAtTheCurrentLayout() {
		// version, then for each FILLED table whether its row survives; -4 is a version 4 file
		// whose tb_notgame has another layout, so that its step fails and the tables are rebuilt
		int[][] cases = { { 3, 0, 0, 0, 0, 0 }, { 4, 0, 1, 0, 1, 0 }, { 5, 0, 1, 0, 1, 0 }, { 6, 0, 1, 0, 1, 0 },
			{ 7, 0, 1, 0, 1, 1 }, { 8, 1, 1, 0, 1, 1 }, { 9, 1, 1, 1, 1, 1 }, { -4, 0, 0, 0, 0, 0 } };
		for (int[] c : cases) {
			File file = app.getDatabasePath("game_world");
			file.getParentFile().mkdirs();
			// An empty file for each case keeps rows of the previous case out.
			SQLiteDatabase.deleteDatabase(file);
			SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
			// The file gets the current tables from onCreate and is then marked older, so upgrade
			// steps run over tables already in the current layout.
			GameDatabaseHelper.getInstance(app).onCreate(db);
			if (c[0] < 0) {
				db.execSQL("DROP TABLE tb_notgame");
				db.execSQL("CREATE TABLE tb_notgame (_id INTEGER PRIMARY KEY, name TEXT)");
			}
			db.execSQL("INSERT INTO tb_game (gm_package_name, gm_game_name, gm_version_name, gm_icon_addr,"
					+ " gm_download_count) VALUES (?, ?, ?, ?, ?)", new Object[] { "p", "n", "1", "i", "0" });
			db.execSQL("INSERT INTO tb_installed (it_package_name) VALUES (?)", new Object[] { "p" });
			db.execSQL("INSERT INTO tb_download (dl_package_name, dl_game_name) VALUES (?, ?)", new Object[] { "p", "n" });
			db.execSQL("INSERT INTO tb_album (ab_album_uuid, ab_album_detail) VALUES (?, ?)", new Object[] { "u", "d" });
			db.execSQL("INSERT INTO tb_search_history (sh_keyword) VALUES (?)", new Object[] { "k" });
			// abs turns -4 into 4; a version below the helper's makes the next open run onUpgrade.
			db.setVersion(Math.abs(c[0]));
			// Closed so the helper can open the file itself.
			db.close();
			startProvider();
			assertCurrentLayout();
			for (int i = 0; i < FILLED.length; i++) {
				Cursor rows = GameDatabaseHelper.getInstance(app).getReadableDatabase()
						.rawQuery("SELECT * FROM " + FILLED[i], null);
				assertEquals("from " + c[0] + " " + FILLED[i], c[i + 1], rows.getCount());
				rows.close();
			}
			// Releases the file before the next case deletes it.
			GameDatabaseHelper.getInstance(app).close();
		}
	}
}
