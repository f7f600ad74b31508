/*
 * Resolves resource ids by type and name within the app's own package. init must run before getId,
 * which returns 0 for a name that does not exist.
 */
package com.weldator.recommend.resource;

import android.content.Context;

/**
 * Looks resources up by name, so that the module needs no R of its own.
 */
public final class ResourceUtils {
	public static final String drawableType = "drawable";
	private static Context context;

	public static void init(Context appContext) {
		context = appContext;
	}

	public static int getId(String type, String name) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
