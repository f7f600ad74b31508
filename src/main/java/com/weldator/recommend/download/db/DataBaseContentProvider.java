/*
 * Maps the first path segment of a content URI to a table and forwards query, insert, update and
 * delete to the SQLiteOpenHelper that onCreate obtains. Subclasses can swap the helper through
 * openHelper and the mapping through tables.
 */
package com.weldator.recommend.download.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * The game_world tables, a path each: content://AUTHORITY/PATH, e.g. .../download for tb_download.
 */
public class DataBaseContentProvider extends ContentProvider {
	/**
	 * Pairs of path segment and table name; lookup is linear and the first match wins.
	 */
	private static final String[][] TABLES = {
		{ "download", "tb_download" }, { "game", "tb_game" }, { "installed", "tb_installed" },
		{ "album", "tb_album" }, { "notgame", "tb_notgame" }, { "notexist", "tb_notexist" },
		{ "searchhistory", "tb_search_history" }, { "gamelist", "tb_gamelist" } };

	private SQLiteOpenHelper helper;

	@Override
	public boolean onCreate() {
		helper = openHelper();
		return true;
	}

	protected SQLiteOpenHelper openHelper() {
		return GameDatabaseHelper.getInstance(getContext());
	}

	// Each path with its table
	protected String[][] tables() {
		return TABLES;
	}

	/**
	 * Only the first segment counts, so .../game/5 still maps to tb_game with rows picked by
	 * selection alone; a URI with no segments becomes "", which matches nothing and throws.
	 */
	private String table(Uri uri) {
		String path = uri.getPathSegments().isEmpty() ? "" : uri.getPathSegments().get(0);
		for (String[] table : tables()) {
			if (table[0].equals(path)) {
				return table[1];
			}
		}
		throw new IllegalArgumentException("Unknown URI " + uri);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		return helper.getReadableDatabase().query(table(uri), projection, selection, selectionArgs,
				null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = helper.getWritableDatabase().insert(table(uri), null, values);
		// SQLite reports failure as -1, which becomes null; otherwise the new row id is appended,
		// giving for example .../download/7.
		return id < 0 ? null : ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return helper.getWritableDatabase().update(table(uri), values, selection, selectionArgs);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return helper.getWritableDatabase().delete(table(uri), selection, selectionArgs);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
