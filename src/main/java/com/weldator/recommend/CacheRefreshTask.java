/*
 * Finishes a refresh once the app list is known. If any app's icon is missing from disk and the
 * cache still needs refreshing, it schedules itself again through RetryTask with one fewer retry.
 * When every icon is present it saves the cache, deletes unreferenced icon files, stores the cache
 * time and broadcasts a list update. RefreshTask.busy is cleared when the task gives up or
 * finishes.
 */
package com.weldator.recommend;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

final class CacheRefreshTask implements Runnable {
	final Context context;
	final Vector apps;
	int retries = 3;

	CacheRefreshTask(Vector pApps, Context pContext, int pRetries) {
		// Copies the caller's vector, so later changes to it do not affect this task.
		apps = new Vector(pApps);
		context = pContext;
		retries = pRetries;
	}

	@Override
	public final void run() {
		boolean loopBreak = false, loadFail = false;
		for (Iterator iterator = apps.iterator(); iterator.hasNext();) {
			App recommendedGame = (App) iterator.next();
			if (!recommendedGame.loadIconFromDisk(context)) {
				if (!RecommendManager.needsRefresh(context))
				{
					loopBreak = true;
				} else {
					// Example: starting from 3, a retry is scheduled while the count is 3, 2, 1
					// and 0. That makes up to four retries before the count drops below zero and
					// the task gives up.
					if (retries < 0) {
						loopBreak = true;
					} else {
						loopBreak = false;
						retries--;
						long delayMillis = 1000 * 60 * 9 - retries;
						RecommendManager.handler.postDelayed(
								new RetryTask(this),
								delayMillis);
					}
				}
				loadFail = true;
				// Stops at the first missing icon; while a retry is pending, busy stays set.
				break;
			}
		}
		if (loadFail) {// load fail
			if (loopBreak)
				RefreshTask.busy = false;
		} else {
			StorageUtils.saveCache(context);
			ArrayList names = new ArrayList();

			for (Iterator iterator = apps.iterator(); iterator.hasNext();) {
				App recommendedGame = (App) iterator.next();
				String filePath = recommendedGame.filePath;
				if (filePath != null && filePath.length() > 0) {
					int i = filePath.lastIndexOf("/");

					// Keeps the bare file names, which match how BitmapLoader names its icon
					// files, plus the two cache files, so only icons outside the list are deleted.
					names.add(recommendedGame.filePath.substring(i + 1));
				}
			}
			names.add(StorageUtils.CACHE_FILE);
			names.add(StorageUtils.TMP_CACHE_FILE);
			App.clearStaleIcons(context, names);
			long last = System.currentTimeMillis();

			context.getSharedPreferences("needProcessRecommanded", Context.MODE_PRIVATE).edit()
					.putLong("tag-LastCacheTime", last).commit();
			RefreshTask.busy = false;
			Intent updateAppGroupIntent = new Intent(
					"com.weldator.iosapp.recommend_list_update");
			context.sendBroadcast(updateAppGroupIntent);
		}
	}
}
