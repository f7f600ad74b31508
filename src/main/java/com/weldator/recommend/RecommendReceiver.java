/*
 * Starts the recommend manager on the start action only. It passes the application context, so
 * nothing keeps the short-lived receiver context.
 */
package com.weldator.recommend;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The launcher's start of the recommend module.
 */
public class RecommendReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if ("com.weldator.ioslauncher.ACTION_START_RECOMMEND_APP".equals(intent.getAction())) {
			RecommendManager.startRecommend(context.getApplicationContext());
		}
	}
}
