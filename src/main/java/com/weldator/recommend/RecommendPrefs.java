/*
 * Reads and writes flags in the private "needProcessRecommanded" preferences file that the other
 * recommendation classes also use. Each flag defaults to true when unset, so processing, 3G
 * updates and asset initialisation stay on until false is stored.
 */
package com.weldator.recommend;

import android.content.Context;
import android.content.SharedPreferences;

public final class RecommendPrefs {

	static boolean needsProcessing(Context packageContext) {
		return packageContext.getSharedPreferences(
				"needProcessRecommanded", Context.MODE_PRIVATE).getBoolean(
				"tag-needProcessRecommanded", true);
	}

	static boolean is3gUpdateEnabled(Context packageContext) {
		return packageContext.getSharedPreferences(
				"needProcessRecommanded", Context.MODE_PRIVATE).getBoolean(
				"tag-ENABLE_3G_UPDATE", true);
	}

	/**
	 * Uses commit, so the value is written synchronously before the method returns.
	 */
	public static void set3gUpdateEnabled(Context appContext, boolean enable) {
		SharedPreferences.Editor editor = appContext.getSharedPreferences(
				"needProcessRecommanded", Context.MODE_PRIVATE).edit();
		editor.putBoolean("tag-ENABLE_3G_UPDATE", enable);
		editor.commit();
	}
	
	public static boolean needsInitFromAssets(Context packageContext) {
		return packageContext.getSharedPreferences(
				"needProcessRecommanded", Context.MODE_PRIVATE).getBoolean(
				"tag-NeedInitFromAssets", true);
	}
}
