/*
 * Holds one recommended app's metadata and loads its icon lazily. The icon comes first from the
 * disk or memory cache through BitmapLoader. If that fails, an IconLoadRunnable is queued on a
 * single background thread that is started once when the class loads.
 */
package com.weldator.recommend;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class App implements Parcelable {
	public String gameName;
	public String packageName;
	public String filePath;
	public String downloadUrl;
	public String sortIndex;
	public String description = "";
	public AppCategory category;
	/**
	 * Package-private so IconLoadTask can fill it directly; it stays null until a load succeeds.
	 */
	Bitmap icon;
	public int position = -1;
	public String[] tags;

	private static HandlerThread iconThread = new HandlerThread(
			"ensureIcon-Thread");
	private static Handler iconHandler;
	static {
		if (iconHandler == null) {
			iconThread.start();
			iconHandler = new Handler(iconThread.getLooper());
		}
	}

	public App(String name, String filePath, String downloadUrl,
			String packageName, String sortIndex) {
		this.gameName = name;
		this.filePath = filePath;
		this.downloadUrl = downloadUrl;
		this.packageName = packageName;
		this.sortIndex = sortIndex;
	}

	public final boolean loadIconFromDisk(Context context) {
		if (icon == null) {
			icon = BitmapLoader.loadBitmap(context, filePath);
		}
		// Reports whether an icon is now held; unlike getIcon it never queues a background load.
		return icon != null;
	}

	public static void clearStaleIcons(Context context, ArrayList objects) {
		BitmapLoader.deleteStaleFiles(context, objects);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

	}

	public final Bitmap getIcon(Context context) {
		if (icon == null) {
			icon = BitmapLoader.loadBitmap(context, filePath);
		}
		// When both cache levels miss, a background load is queued and this call returns null, so
		// callers must handle a null icon.
		if (icon == null) {
			iconHandler.post(new IconLoadRunnable(this, context));
		}
		return icon;
	}

}
