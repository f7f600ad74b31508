/*
 * Runs one folder request, normally off the caller's thread. It applies the request intent through
 * RecommendManager.syncAppsFromIntent, then loads the cached folder apps minus those the launcher
 * has or is downloading. It trims them to RecommendManager.requestLimit when that is positive and
 * hands them to the listener.
 */
package com.weldator.recommend;

import android.content.Context;
import android.content.Intent;

import java.util.Vector;

final class RequestTask implements Runnable {
	private final Context appContext;
	private final RequestListener listener;
	private final Intent requestIntent;

	RequestTask(Context pContext, RequestListener pListener, Intent request) {
		appContext = pContext.getApplicationContext();
		listener = pListener;
		requestIntent = request;
	}

	@Override
	public final void run() {
		RecommendManager.syncAppsFromIntent(appContext, requestIntent);
		Vector apps = new Vector();
		StorageUtils.loadApps(appContext, apps, AppListType.Folder);
		// A limit of 0 or less means no cap; with a limit of 3 and 5 apps, the last 2 are dropped.
		if (RecommendManager.requestLimit > 0 && apps.size() > RecommendManager.requestLimit) {
			apps.setSize(RecommendManager.requestLimit);
		}
		listener.onAppsLoaded(apps);
	}
}
