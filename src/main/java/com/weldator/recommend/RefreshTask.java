/*
 * Runs one refresh at a time. It fetches the list over HTTP and parses the body as JSON. It writes
 * the raw bytes to the temporary cache file and joins the two parsed sections into one vector.
 * Then it hands the apps to StorageUtils.loadIcons, with a CacheRefreshTask to run afterwards.
 */
package com.weldator.recommend;

import android.content.Context;

import com.weldator.recommend.resource.ResourceUtils;

import org.json.JSONObject;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Vector;

/**
 * Fetches the recommend list from the server named by the recommend_server_url setting, keeps it
 * as the new list beside the cache, and loads its icons; the cache refresh follows.
 */
final class RefreshTask implements Runnable {
	/**
	 * Static, so it guards every instance; in this class it is cleared only on failure.
	 */
	static boolean busy = false;
	private final Context appContext;

	RefreshTask(Context pContext) {
		appContext = pContext.getApplicationContext();
	}

	@Override
	public final void run() {
		if (busy) {
			return;
		}
		busy = true;
		try {
			ResourceUtils.init(appContext);
			String url = appContext.getString(ResourceUtils.getId("string", "recommend_server_url"));
			byte[] body = fetch(url);
			// Parsed before anything is written, so a body that is not JSON never reaches the
			// cache file.
			JSONObject list = new JSONObject(new String(body, "UTF-8"));
			StorageUtils.write(new File(StorageUtils.getIconDir(appContext), StorageUtils.TMP_CACHE_FILE), body);
			Vector apps = StorageUtils.parseApps(list, AppListType.Folder);
			apps.addAll(StorageUtils.parseApps(list, AppListType.StandAloneList));
			StorageUtils.loadIcons(appContext, apps, new CacheRefreshTask(apps, appContext, 3));
		} catch (Exception e) {
			StorageUtils.log("refresh failed " + e);
			// Cleared on any failure, so a later run can try again.
			busy = false;
		}
	}

	private static byte[] fetch(String url) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		// 6000 ms, so the connection attempt gives up after six seconds.
		connection.setConnectTimeout(6000);
		connection.setUseCaches(false);
		try {
			return StorageUtils.readAll(connection.getInputStream());
		} finally {
			// Disconnects whether the read succeeds or throws.
			connection.disconnect();
		}
	}
}
