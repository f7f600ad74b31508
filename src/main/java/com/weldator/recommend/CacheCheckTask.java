/*
 * Runs on the worker handler and asks RecommendManager to refresh the list when the cache has
 * expired and StorageUtils allows it. It then always reposts itself, so the one instance that
 * ensureHandler posts keeps recurring.
 */
package com.weldator.recommend;

import android.content.Context;

final class CacheCheckTask implements Runnable {
	private Context appContext;

	CacheCheckTask(Context pContext) {
		appContext = pContext.getApplicationContext();
	}

	@Override
	public final void run() {
			if (RecommendManager.needsRefresh(appContext)) {
				if (StorageUtils.canRefresh(appContext)) {
					RecommendManager.refreshRecommendList(appContext);
				}
			}
		RecommendManager.handler.postDelayed(this, 48 * 3600 * 1000);/* wait two days */
	}
}
