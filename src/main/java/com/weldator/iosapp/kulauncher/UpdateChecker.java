/*
 * Registers the listener with the Umeng update agent, then starts a forced check whose result
 * reaches that listener.
 */
package com.weldator.iosapp.kulauncher;

import android.content.Context;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;

public final class UpdateChecker {
	public static void checkUpdate(Context context, UmengUpdateListener listener) {
		UmengUpdateAgent.setUpdateListener(listener);
		UmengUpdateAgent.forceUpdate(context);
	}
}
