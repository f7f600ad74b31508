/*
 * Logs the current time as the moment the cache age was checked.
 */
package com.weldator.recommend;

final class LastCacheLogTask implements Runnable {
	@Override
	public final void run() {
		RecommendManager.log("cache age checked at " + System.currentTimeMillis());
	}
}
