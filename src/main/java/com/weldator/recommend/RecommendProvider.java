/*
 * Supplies DataBaseContentProvider with an open helper for the recommend database at version 1,
 * and with the names of the tables it serves.
 */
package com.weldator.recommend;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.weldator.recommend.download.db.DataBaseContentProvider;

/**
 * The packages the launcher had (installed) and removed (deleted), each with its date, in a
 * database of their own; see RecommendContract.
 */
public class RecommendProvider extends DataBaseContentProvider {
	@Override
	protected SQLiteOpenHelper openHelper() {
		return new SQLiteOpenHelper(getContext(), "recommend", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				// Both tables have the same shape: an auto-increment id, a required package name
				// and an integer date.
				for (String table : new String[] { "deleted", "installed" }) {
					db.execSQL("CREATE TABLE " + table + " (" + RecommendContract._ID
							+ " INTEGER PRIMARY KEY AUTOINCREMENT, packagename TEXT NOT NULL, packagedate INTEGER)");
				}
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	@Override
	protected String[][] tables() {
		// Each pair names one table twice, matching the two tables created in onCreate.
		return new String[][] { { "deleted", "deleted" }, { "installed", "installed" } };
	}
}
