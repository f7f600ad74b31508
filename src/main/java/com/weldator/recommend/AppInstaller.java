/*
 * Packs a RecommendInfo into a broadcast, one extra per field plus the folder and the icon bitmap,
 * for whatever handles the add-recommend-app action.
 */
package com.weldator.recommend;

import android.content.Context;
import android.content.Intent;

/**
 * Asks the launcher to add a recommended app, into the named folder or, for "", anywhere.
 */
public final class AppInstaller {
	public static void addApp(Context context, RecommendInfo info, String folder) {
		Intent in = new Intent();
		in.setAction("com.weldator.ioslauncher.ACTION_ADD_RECOMMEND_APP");
		in.putExtra("packagename", info.packageName);
		in.putExtra("gamename", info.gameName);
		in.putExtra("description", info.description);
		in.putExtra("downloadUrl", info.downloadUrl);
		in.putExtra("sortIndex", info.sortIndex);
		in.putExtra("downloaded", info.downloaded);
		in.putExtra("folder", folder);
		in.putExtra(Intent.EXTRA_SHORTCUT_ICON, info.icon);
		// Not limited to a package, so any receiver for this action gets it.
		context.sendBroadcast(in);
	}
}
