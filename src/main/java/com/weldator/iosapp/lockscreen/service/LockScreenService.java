/*
 * Keeps itself running only while the lock screen setting is on. Each start checks the setting
 * again, and when it is off the service stops and asks not to be restarted.
 */
package com.weldator.iosapp.lockscreen.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.weldator.iosapp.lockscreen.util.LockScreenUtils;

/**
 * Runs while the lock screen is enabled, and stops itself otherwise.
 */
public class LockScreenService extends Service {
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if(!LockScreenUtils.isLockScreenEnabled(this)) {
			stopSelf();
			return START_NOT_STICKY;
		}
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
