/*
 * Passes the task itself to loadIcons as onDone, so the task's run comes after reloading.
 */
package com.weldator.recommend;

/**
 * Loads the icons of a failed cache refresh again, then runs the refresh once more.
 */
final class RetryTask implements Runnable {
	private final CacheRefreshTask task;

	RetryTask(CacheRefreshTask pTask) {
		task = pTask;
	}

	@Override
	public final void run() {
		StorageUtils.loadIcons(task.context, task.apps, task);
	}
}
