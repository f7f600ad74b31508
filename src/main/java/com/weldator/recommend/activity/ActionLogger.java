package com.weldator.recommend.activity;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * Sends one analytics event whose value joins detail and count, for example "open (3)".
 */
public final class ActionLogger {
	public static void logAction(Context context, String action, String detail, int count) {
		MobclickAgent.onEvent(context, action, detail + " (" + count + ")");
	}
}
