/*
 * Keeps the recommend list as a JSON file in the app's private "recommend" folder, which holds the
 * icons too. parseApps turns one of its lists into App objects, and loadApps drops packages found
 * in the installed set or the downloading set. The installed set is rebuilt through begin, add and
 * commit calls, then swapped in whole under the class lock. A single HandlerThread loads icons,
 * and its completion callback goes to RecommendManager.handler. Refreshed lists are written to the
 * temporary file first, and saveCache renames that file over the cache.
 */
package com.weldator.recommend;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.HandlerThread;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Vector;

/**
 * The cached recommend list and the icons, in the icon folder, and the packages that are not to be
 * recommended: those the launcher already has and those being downloaded.
 *
 * The list: {"folders":[name...], "folder":[app...], "standalone":[app...]}, an app being
 * {"name","icon","url","package","sort","description"}.
 */
final class StorageUtils {
	/**
	 * Also the name of the bundled asset that initFromAssets copies.
	 */
	static final String CACHE_FILE = "localCachedJson";
	/**
	 * saveCache renames this file over CACHE_FILE once a refresh has written it.
	 */
	static final String TMP_CACHE_FILE = "localTmpCachedJson";
	/**
	 * Started once when the class loads and never quit, so every loadIcons call can post to its
	 * looper.
	 */
	static final HandlerThread workerThread = new HandlerThread("StorageUtils.worker");
	static {
		workerThread.start();
	}
	/**
	 * Replaced as a whole by commitExistingApps, never changed in place; reads in loadApps take
	 * the class lock.
	 */
	private static HashSet existingApps = new HashSet();
	/**
	 * Collects packages between beginExistingApps and commitExistingApps; adds outside that window
	 * land in a set that the next begin discards.
	 */
	private static HashSet nextExistingApps = new HashSet();
	/**
	 * The shown code only ever adds to this set, so a package marked as downloading stays filtered
	 * until the process ends.
	 */
	private static final HashSet downloadingPackages = new HashSet();

	static void log(String message) {
		RecommendManager.log(message);
	}

	/**
	 * Creates the folder on every call, so callers can write files into the returned path straight
	 * away.
	 */
	static String getIconDir(Context context) {
		File dir = new File(context.getFilesDir(), "recommend");
		dir.mkdirs();
		return dir.getAbsolutePath();
	}

	/**
	 * Overwrites any cached list with the bundled one; the preference flag is cleared only after
	 * the copy succeeds, because an IOException skips the commit.
	 */
	static void initFromAssets(Context context) {
		try {
			write(new File(getIconDir(context), CACHE_FILE), readAll(context.getAssets().open(CACHE_FILE)));
			context.getSharedPreferences("needProcessRecommanded", Context.MODE_PRIVATE).edit()
					.putBoolean("tag-NeedInitFromAssets", false).commit();
		} catch (IOException e) {
			log("initFromAssets failed " + e);
		}
	}

	/**
	 * Reads in 8 KB chunks until read returns no data, and closes the stream even when reading
	 * throws.
	 */
	static byte[] readAll(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	/**
	 * Replaces the file's whole contents and closes the stream even if the write fails.
	 */
	static void write(File file, byte[] bytes) throws IOException {
		OutputStream out = new FileOutputStream(file);
		try {
			out.write(bytes);
		} finally {
			out.close();
		}
	}

	/**
	 * Returns null when the file is missing, unreadable or not valid JSON, so callers treat every
	 * failure as having no list.
	 */
	private static JSONObject readCache(Context context) {
		File file = new File(getIconDir(context), CACHE_FILE);
		if (!file.exists()) {
			return null;
		}
		try {
			return new JSONObject(new String(readAll(new FileInputStream(file)), "UTF-8"));
		} catch (IOException | JSONException e) {
			log("readCache failed " + e);
			return null;
		}
	}

	/**
	 * The apps of one list of a recommend list.
	 */
	static Vector parseApps(JSONObject list, AppListType type) {
		Vector apps = new Vector();
		// Folder reads the "folder" array and any other type reads "standalone"; a missing array
		// gives an empty vector.
		JSONArray array = list.optJSONArray(type == AppListType.Folder ? "folder" : "standalone");
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject item = array.optJSONObject(i);
			// Missing fields become empty strings, except sort, which defaults to the string "0".
			App app = new App(item.optString("name"), item.optString("icon"),
					item.optString("url"), item.optString("package"), item.optString("sort", "0"));
			app.description = item.optString("description");
			apps.add(app);
		}
		return apps;
	}

	/**
	 * Adds the cached list's apps of this type but those the launcher has or is downloading.
	 */
	static boolean loadApps(Context context, Vector apps, AppListType type) {
		// Appends to the caller's vector without clearing it, and returns true only if at least
		// one app was added.
		JSONObject list = readCache(context);
		if (list == null) {
			return false;
		}
		boolean added = false;
		for (Object item : parseApps(list, type)) {
			App app = (App) item;
			// Locks for each item because the sets are replaced or added to from other threads by
			// the synchronized methods below.
			synchronized (StorageUtils.class) {
				if (existingApps.contains(app.packageName) || downloadingPackages.contains(app.packageName)) {
					continue;
				}
			}
			apps.add(app);
			added = true;
		}
		return added;
	}

	static String[] getFolderNames(Context context) {
		JSONObject list = readCache(context);
		JSONArray folders = list == null ? null : list.optJSONArray("folders");
		// Gives an empty array when there is no cache or no "folders" array.
		String[] names = new String[folders == null ? 0 : folders.length()];
		for (int i = 0; i < names.length; i++) {
			names[i] = folders.optString(i);
		}
		return names;
	}

	// The launcher's existing packages are gathered, then replace the former ones on commit.
	static synchronized void beginExistingApps() {
		nextExistingApps = new HashSet();
	}

	static synchronized void addExistingApp(String packageName) {
		nextExistingApps.add(packageName);
	}

	/**
	 * The gathered set becomes the live one, and a fresh set is ready so that later adds cannot
	 * change it.
	 */
	static synchronized void commitExistingApps() {
		existingApps = nextExistingApps;
		nextExistingApps = new HashSet();
	}

	static synchronized void addDownloadingPackage(String packageName) {
		downloadingPackages.add(packageName);
	}

	/**
	 * True only when no list has been cached yet, for example before initFromAssets or the first
	 * refresh.
	 */
	static boolean needsQuickRefresh(Context context) {
		return !new File(getIconDir(context), CACHE_FILE).exists();
	}

	/**
	 * Connected, and on a mobile network only where 3G updates are enabled.
	 */
	static boolean canRefresh(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return false;
		}
		// On Wi-Fi or any other non-mobile connection this is always true; on mobile it depends on
		// the 3G preference.
		return info.getType() != ConnectivityManager.TYPE_MOBILE
				|| RecommendPrefs.is3gUpdateEnabled(context);
	}

	/**
	 * Loads the apps' icons on the worker thread, then posts onDone to the manager's thread.
	 */
	static void loadIcons(Context context, Vector apps, Runnable onDone) {
		// IconLoadTask is given RecommendManager.handler, so onDone runs on the manager's thread
		// and not on the worker.
		new Handler(workerThread.getLooper()).post(
				new IconLoadTask(context, apps, RecommendManager.handler, onDone));
	}

	static void saveCache(Context context) {
		File tmp = new File(getIconDir(context), TMP_CACHE_FILE);
		// Does nothing if no refresh wrote the temporary file; if the rename fails, that is logged
		// and the old cache stays.
		if (tmp.exists() && !tmp.renameTo(new File(getIconDir(context), CACHE_FILE))) {
			log("saveCache failed");
		}
	}
}
