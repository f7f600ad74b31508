/*
 * Fetches and caches icon bitmaps at two levels: a static map of weak references keyed by URL, and
 * PNG files in the icon directory named after the URL's last path segment. downloadBitmap fills
 * both levels after a network fetch. loadBitmap reads them back without touching the network.
 * deleteStaleFiles removes files whose names are not in a keep-list and then empties the map.
 */
package com.weldator.recommend;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.weldator.recommend.activity.ActionLogger;
import com.weldator.recommend.resource.ResourceUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

public final class BitmapLoader {
	/**
	 * Values are WeakReferences, so the garbage collector can clear entries and loadBitmap must
	 * then fall back to the file.
	 */
	private static HashMap memoryCache = new HashMap();

	static Bitmap downloadBitmap(Context appContext, String url) {
		HttpURLConnection connection = null;
		InputStream in = null;
		Bitmap bitmap = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(6000);
			connection.setDoInput(true);
			connection.setUseCaches(false);
			in = connection.getInputStream();
			// If decoding yields null, for example for a non-image response, nothing is cached and
			// null is returned without logging a failure.
			bitmap = BitmapFactory.decodeStream(in);
			if (bitmap != null) {
				String cachePath = getCachePath(appContext, url);
				OutputStream out = null;
				try {
					out = new FileOutputStream(cachePath);
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
					memoryCache.put(url, new WeakReference(bitmap));
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (out != null) {
						try {
							out.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
			return bitmap;
		} catch (Exception e) {
			// Any failure, including a malformed URL or an I/O error, is logged as an action and
			// yields null rather than an exception.
			ActionLogger.logAction(appContext, "ActionImageFail", e.getMessage(), 1);
			StorageUtils.log("HttpThread getHttpBitmap error == " + e);
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private static String getCachePath(Context appContext, String url) {
		// Example: a URL ending in "/a/icon_12.png" maps to "<iconDir>/icon_12.png", and two URLs
		// with the same final segment share one file. A string with no slash is used whole,
		// because lastIndexOf returns -1.
		return StorageUtils.getIconDir(appContext) + "/"
				+ url.substring(url.lastIndexOf("/") + 1);
	}

	static Bitmap loadBitmap(Context appContext, String url) {
		Bitmap bitmap = null;
		// A null or empty path falls back to a bundled launcher drawable instead of using the
		// caches.
		if(null == url || 0 == url.length()){
			ResourceUtils.init(appContext.getApplicationContext());
			int id = ResourceUtils.getId(ResourceUtils.drawableType, "ku_ic_gameworld_launcher");
			bitmap = BitmapFactory.decodeResource(appContext.getResources(), id);
		}else{
			String cachePath = getCachePath(appContext, url);
			WeakReference wr = (WeakReference) memoryCache.get(url);
			if (wr != null){
				bitmap = (Bitmap) wr.get();
			}
			// A recycled bitmap counts as a cache miss, so the file is decoded again.
			if (bitmap == null || bitmap.isRecycled()) {
				File cacheFile = new File(cachePath);
				if (cacheFile.exists()) {
					InputStream is = null;
					try {
						is = new FileInputStream(cachePath);
						bitmap = BitmapFactory.decodeStream(is);
						// If the file decodes to null, the map keeps a reference to null and the
						// next call reads the file again.
						memoryCache.put(url, new WeakReference(bitmap));
					} catch (Exception e) {
						e.printStackTrace();
						return null;
					} finally {
						if (is != null) {
							try {
								is.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
				} else {
					bitmap = null;
				}
			}
		}
		return bitmap;
	}

	static void deleteStaleFiles(Context appContext, ArrayList objects) {
		File cacheDir = new File(StorageUtils.getIconDir(appContext) + "/");
		// The keep-list holds bare file names, so each file is matched by getName, not by its full
		// path.
		File[] allFiles = cacheDir.listFiles(new CacheFileFilter());
		ArrayList fileList = new ArrayList();
		if (allFiles != null) {
			for (File file : allFiles) {
				fileList.add(file);
			}

			for (Object item : fileList) {
				File tmpFile = (File) item;
				if (!objects.contains(tmpFile.getName())) {
					tmpFile.delete();
				}
			}

			// The memory map is cleared only when the directory listing succeeds.
			memoryCache.clear();
		}
	}

}
