/*
 * Works through a copy of an app list, filling each app's icon from the caches or else by
 * download. Once the list is empty it posts the onDone callback to the given handler. Each app is
 * taken and removed under the StorageUtils class lock, and it is removed even if both loads leave
 * its icon null, so every pass shrinks the list.
 */
package com.weldator.recommend;

import android.content.Context;
import android.os.Handler;

import java.util.Vector;

final class IconLoadTask implements Runnable {
	private final Vector pending;
	private boolean busy = false;
	private final Context context;
	private final Handler callbackHandler;
	private final Runnable onDone;

	IconLoadTask(Context pContext, Vector pApps, Handler handler,
			Runnable pOnDone) {
		pending = new Vector(pApps);
		callbackHandler = handler;
		onDone = pOnDone;
		context = pContext;
	}

	@Override
	public final void run() {
		while (!pending.isEmpty()) {
			App app;
			if (busy) {
				try {
					StorageUtils.workerThread.getLooper().wait(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			} else {
				busy = true;
				synchronized (StorageUtils.class) {
					if (pending.isEmpty())
						continue;
					app = (App) pending.get(0);
				}
				synchronized (StorageUtils.class) {
					if (app.icon == null) {
						app.icon = BitmapLoader.loadBitmap(context,
								app.filePath);
					}
					if (app.icon == null) {
						app.icon = BitmapLoader.downloadBitmap(context,
								app.filePath);
					}
					pending.remove(app);
					busy = false;
				}
			}
		}
		// No callback is posted when either the handler or the runnable is null.
		if (callbackHandler != null && onDone != null)
			callbackHandler.post(onDone);
		
	}
}
