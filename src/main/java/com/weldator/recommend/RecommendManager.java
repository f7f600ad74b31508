/*
 * Coordinates the recommendation feature around a worker thread and handler that start lazily.
 * Refresh, app-placement, request and cache-check tasks are posted to that handler. The class also
 * records reported packages in the provider's installed and deleted tables and broadcasts download
 * status. Most entry points check the stored process flag and call ensureHandler first, which must
 * happen before handler is used. The stored last cache time decides needsRefresh for the periodic
 * check and the retry logic.
 */
package com.weldator.recommend;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;

import com.weldator.recommend.download.DownloadManagerHelper;
import com.weldator.recommend.download.db.DownloadColumns;
import com.weldator.recommend.download.path.DownloadPathHelper;

import java.io.File;
import java.util.Vector;

public class RecommendManager {
	public static final boolean DEBUG = false;
	public static int requestLimit = 0;
	private static boolean ready = false;
	/**
	 * Null until ensureHandler runs; isCacheExpired posts to it, so needsRefresh must not be
	 * called before the handler exists.
	 */
	static Handler handler;
	private static HandlerThread workerThread = new HandlerThread(
			"RecommandedGameManager.sWorker");
	static {
		Log.d("RecommandedGameManager",
				"ro.weldator.recommanddebug  "
						+ System.getProperty("ro.weldator.recommanddebug", "0"));
	}

	static void log(String message) {
		Log.d("RecommandedGameManager", message);
	}

	/**
	 * True when a quick refresh is requested and the cache is older than 300000 ms (five minutes).
	 * It is also true whenever the cache is older than the stored validation period, 2592000000 ms
	 * (30 days) by default. Because && binds tighter than ||, the second test alone can make it
	 * true.
	 */
	static boolean needsRefresh(Context context) {
		return StorageUtils.needsQuickRefresh(context) && isCacheExpired(context, 300000L)
				|| isCacheExpired(context,
						context.getSharedPreferences("needProcessRecommanded", Context.MODE_PRIVATE)
								.getLong("tag-CACHE_VALIDATION_PERIOD_TAG", 2592000000L));
	}

	public static void markReady() {
		ready = true;
	}

	public static void flushPending() {
	}

	/**
	 * Broadcasts the start-return and check-existing-apps actions; nothing is sent while the
	 * process flag is off.
	 */
	static synchronized void startRecommend(final Context context) {
		if (RecommendPrefs.needsProcessing(context)) {
			ensureHandler(context);
			Intent intent = new Intent(
					"com.weldator.ioslauncher.ACTION_START_RECOMMEND_APP_RETURN");
			context.sendBroadcast(intent);
			intent = new Intent(
					"com.weldator.ioslauncher.ACTION_CHECK_EXISTING_APPS");
			context.sendBroadcast(intent);
		}
	}

	/**
	 * The null check on handler means the worker thread is started only once, since a
	 * HandlerThread cannot be started twice. The first CacheCheckTask runs 10 s later and then
	 * reschedules itself.
	 */
	private static synchronized void ensureHandler(Context appContext) {
		synchronized (RecommendManager.class) {
			if (handler == null) {
				workerThread.start();
				handler = new Handler(workerThread.getLooper());
				handler.postDelayed(new CacheCheckTask(appContext), 10000L);
			}
		}
	}

	/**
	 * Only broadcasts the request, and always returns true whatever becomes of the install.
	 */
	public static boolean sendSilentInstall(Context pContext, String packageName,
			String apkPath) {
		Intent intent = new Intent(
				"com.weldator.ioslauncher.ACTION_SILIENT_INSTALL");
		intent.putExtra("KEY_ACTION_SILIENT_INSTALL_ABS_PATH", apkPath);
		intent.putExtra("packagename", packageName);
		pContext.sendBroadcast(intent);
		return true;
	}

	/**
	 * Reads two semicolon-separated package lists from the intent. Folder apps are counted, added
	 * to StorageUtils's existing set and inserted into the installed table if absent; apps from
	 * other containers are only added to the set. beginExistingApps runs only when the folder list
	 * is non-empty, while commitExistingApps always runs. Example: "a;;b" counts 2.
	 */
	static synchronized int syncAppsFromIntent(Context context, Intent intent) {
		int count = 0;
		String apps;
		apps = intent.getStringExtra("KEY_REQUEST_RECOMMEND_APP_APPS_IN_FOLDER");
		String otherApps = intent
				.getStringExtra("KEY_REQUEST_RECOMMEND_APP_APPS_IN_OTHER_CONTAINER");
		if (apps != null && !apps.isEmpty()) {
			String[] objects = apps.split(";");
			StorageUtils.beginExistingApps();
			for (String anObject : objects) {
				if (anObject != null && anObject.length() > 0) {
					StorageUtils.addExistingApp(anObject);
					count++;
					long last = -1;
					ContentValues values = new ContentValues();
					ContentResolver resolver = context.getContentResolver();

					Cursor cursor = context.getContentResolver().query(
							RecommendContract.installedUri, new String[] {
									"packagename",
									"packagedate" },
							"packagename=?",
							new String[] { anObject }, null);
					if (cursor != null && cursor.moveToFirst())
						last = Long.parseLong(cursor.getString(cursor
								.getColumnIndexOrThrow("packagedate")));
					if (cursor != null)
						cursor.close();
					// A stored date above zero means the package is already recorded. Such rows
					// are left unchanged here, unlike in recordDeletedPackage, which updates them.
					boolean hasThisPackage = last > 0;
					values.put("packagename", anObject);
					values.put("packagedate",
							System.currentTimeMillis());
					if (!hasThisPackage) {
						Uri insertNewId = resolver.insert(
								RecommendContract.installedUri, values);
						String segment = insertNewId.getLastPathSegment();
						if (TextUtils.isEmpty(segment)) {
							Log.e("rory", "insert failed");
						} else {
							Log.e("rory", "insert success id = " + segment);
						}
						int id = Integer.parseInt(segment);
					}
					Log.e("", "");
				}
			}
		}
		if (otherApps != null && !otherApps.isEmpty()) {
			String[] objects = otherApps.split(";");
			for (String anObject : objects) {
				// Entries from other containers are added even when empty and are never counted.
				StorageUtils.addExistingApp(anObject);
			}
		}
		StorageUtils.commitExistingApps();
		return count;
	}

	public static synchronized void queueRequest(Context pContext,
			RequestListener listener, Intent intent) {
		ensureHandler(pContext);
		// All posted tasks run one after another on the single worker thread.
		handler.post(new RequestTask(pContext, listener, intent));
	}

	public static synchronized void handleRecommendRequest(Context context,
			Intent intent) {
		if (RecommendPrefs.needsProcessing(context)) {
			ensureHandler(context);
			// Passes no folder names, so AddAppsTask gives every placed app an empty folder name.
			handler.post(new AddAppsTask(context, intent , null));
		}
	}

	public static Vector getStandAloneApps(Context context) {
		Vector apps = new Vector();
		if (RecommendPrefs.needsProcessing(context))
			StorageUtils.loadApps(context, apps, AppListType.StandAloneList);
		return apps;
	}

	/**
	 * Joins the file name from the first download row for the package to the download directory;
	 * returns null when there is no row.
	 */
	public static String getDownloadedApkPath(Context context, String packageName) {
		DownloadManagerHelper manager = DownloadManagerHelper
				.getInstance(context);
		String path = null;
		String apkPath;
		String sql = "dl_package_name=?";
		String[] sqlarg = new String[]{packageName};
		Cursor c = manager.context.getContentResolver().query(
				DownloadColumns.CONTENT_URI, DownloadColumns.PROJECTION, sql,
				sqlarg, null);
		if (c != null) {
			if (c.moveToNext()) {
				path = c.getString(7);
			}
			c.close();
		}
		apkPath = DownloadPathHelper
				.getDownloadDir(manager.context);
		return path == null ? null : apkPath + File.separator + path;
	}
	
	/**
	 * Does nothing when no folder names are stored; otherwise each placed app takes the folder
	 * name at its own index.
	 */
	public static synchronized void handleFolderRequest(Context context, Intent intent) {
		String[] folderNames = StorageUtils.getFolderNames(context);
		
		if (RecommendPrefs.needsProcessing(context) && folderNames.length > 0) {
			ensureHandler(context);
			handler.post(new AddAppsTask(context, intent , StorageUtils.getFolderNames(context)));
		}
	}
	
	public static synchronized void refreshRecommendList(Context appContext) {
		if (RecommendPrefs.needsProcessing(appContext)) {
			ensureHandler(appContext);
			handler.post(new RefreshTask(appContext));
		}
	}

	public static void reportDownloaded(Context appContext, App app) {
		// Unlike createInfo, this marks the info as downloaded before adding it with an empty
		// folder name. It then records the package as downloading and broadcasts the going status.
		RecommendInfo info = RecommendManager.buildInfo(app, appContext, true);
		AppInstaller.addApp(appContext, info, "");
		StorageUtils.addDownloadingPackage(app.packageName);
		sendStatusGoing(appContext, app);
	}

	public static void reportDownloading(Context appContext, App app) {
		StorageUtils.addDownloadingPackage(app.packageName);
		sendStatusGoing(appContext, app);
	}

	private static void sendStatusGoing(Context packageContext, App app) {
		Intent in = new Intent();
		in.setAction("com.weldator.ioslauncher.ACTION_STATUS_GOING");
		in.putExtra("packagename", app.packageName);
		in.putExtra("gamename", app.gameName);
		in.putExtra("description", app.description);
		in.putExtra("downloadUrl", app.downloadUrl);
		// The icon extra carries the boolean result of loading from disk, not the bitmap itself.
		in.putExtra(Intent.EXTRA_SHORTCUT_ICON,
                app.loadIconFromDisk(packageContext));
		packageContext.sendBroadcast(in);
	}

	public static void sendStatusPaused(Context packageContext, App app) {
		Intent in = new Intent();
		in.setAction("com.weldator.ioslauncher.ACTION_STATUS_PAUSED");
		in.putExtra("packagename", app.packageName);
		in.putExtra("gamename", app.gameName);
		packageContext.sendBroadcast(in);
	}

	public static void sendStatusQuery(Context packageContext, App app) {
		Intent in = new Intent();
		in.setAction("com.weldator.ioslauncher.ACTION_STATUS_QUERY");
		in.putExtra("packagename", app.packageName);
		in.putExtra("gamename", app.gameName);
		packageContext.sendBroadcast(in);
	}

	public static void sendStatusDelete(Context packageContext, App app) {
		Intent in = new Intent();
		in.setAction("com.weldator.ioslauncher.ACTION_STATUS_DELETE");
		in.putExtra("packagename", app.packageName);
		in.putExtra("gamename", app.gameName);
		packageContext.sendBroadcast(in);
	}

	/**
	 * Also starts the worker handler and, while the assets flag is set, initialises storage from
	 * assets.
	 */
	public static void setRequestLimit(Context pContext, int limit) {
		ensureHandler(pContext);
		requestLimit = limit;
		if(RecommendPrefs.needsInitFromAssets(pContext))
			StorageUtils.initFromAssets(pContext);
	}

	public static RecommendInfo createInfo(App app, Context appContext) {
		return RecommendManager.buildInfo(app, appContext, false);
	}

	/**
	 * sortIndex is parsed with Integer.parseInt, so a null or non-numeric value throws
	 * NumberFormatException. The icon may be null if getIcon has only queued a background load.
	 */
	private static RecommendInfo buildInfo(App app, Context appContext, boolean downloaded) {
		RecommendInfo info = new RecommendInfo();
		info.icon = app.getIcon(appContext);
		info.downloadUrl = app.downloadUrl;
		info.packageName = app.packageName;
		info.gameName = app.gameName;
		info.sortIndex = Integer.parseInt(app.sortIndex);
		info.description = app.description;
		info.downloaded = downloaded;
		return info;
	}

	/**
	 * Expired when no time is stored (-1), when the clock reads earlier than the stored time, or
	 * when more than the given period has passed. Example: last 1000, now 400000 and period 300000
	 * give 399000 > 300000, so the cache is expired. Every call posts a LastCacheLogTask, so
	 * handler must already exist.
	 */
	private static boolean isCacheExpired(Context context,long milliseconds) {
		Log.d("RecommandedGameManager",
				"ro.weldator.recommanddebug  "
						+ System.getProperty("ro.weldator.recommanddebug", "0"));
		long now = System.currentTimeMillis();
		long last = context.getSharedPreferences("needProcessRecommanded", Context.MODE_PRIVATE)
				.getLong("tag-LastCacheTime", -1);
		handler.post(new LastCacheLogTask());
		Log.d("RecommandedGameManager", "cacheDataOldEnough last " + last);
		return last < 0 || now < last || (now - last) > milliseconds;
	}

	/**
	 * Records a package in the deleted table: the first time it inserts a row, and later it
	 * updates that row's date to the current time.
	 */
	public static void recordDeletedPackage(Context context, String pkgName) {
		long last = -1;
		ContentValues values = new ContentValues();
		ContentResolver resolver = context.getContentResolver();

		Cursor cursor = context.getContentResolver().query(
				RecommendContract.deletedUri,
				new String[] { "packagename",
						"packagedate" },
				"packagename=?",
				new String[] { pkgName }, null);
		if (cursor != null && cursor.moveToFirst())
			last = Long.parseLong(cursor.getString(cursor
					.getColumnIndexOrThrow("packagedate")));
		if (cursor != null)
			cursor.close();
		boolean hasThisPackage = last > 0;
		values.put("packagename", pkgName);
		values.put("packagedate",
				System.currentTimeMillis());
		if (!hasThisPackage) {
			Uri insertNewId = resolver.insert(RecommendContract.deletedUri,
					values);
			String segment = insertNewId.getLastPathSegment();
			if (TextUtils.isEmpty(segment)) {
				Log.e("rory", "insert failed");
			} else {
				Log.e("rory", "insert success id = " + segment);
			}
			int id = Integer.parseInt(segment);
		} else {
			String where = "packagename=?";
			String[] selectionArgs = new String[] { pkgName };
			resolver.update(RecommendContract.deletedUri, values,
					where, selectionArgs);
		}
		Log.e("", "");
	}
}
