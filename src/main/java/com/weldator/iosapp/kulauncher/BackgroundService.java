/*
 * A started service that owns one ongoing notification. onStartCommand posts it when the intent
 * carries control=startNotification. A receiver registered for the service's lifetime cancels it
 * when the cancel broadcast carries notification_command 0. Both use NOTIFICATION_ID, so a second
 * post replaces the notification instead of adding another.
 */
package com.weldator.iosapp.kulauncher;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.weldator.iosapp.kulauncher.activity.SettingsActivity4Launcher;

/**
 * Posts the launcher's ongoing notification on control=startNotification, and cancels it on the
 * cancel broadcast that the settings screen sends to this package.
 */
public class BackgroundService extends Service {
	static final int NOTIFICATION_ID = 1;
	private static final String CHANNEL_ID = "launcher";

	private final BroadcastReceiver cancelReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing extra reads as -1, so only an explicit 0 cancels and other values are
			// ignored.
			if(intent.getIntExtra("notification_command", -1) == 0) {
				notificationManager().cancel(NOTIFICATION_ID);
			}
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		// Not exported, so only broadcasts from this app reach the receiver.
		registerReceiver(cancelReceiver, new IntentFilter("com_weldator_action_cancel_notification"),
				RECEIVER_NOT_EXPORTED);
	}

	@Override
	public void onDestroy() {
		// Paired with the registration in onCreate, so the receiver does not outlive the service.
		unregisterReceiver(cancelReceiver);
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if(intent != null && "startNotification".equals(intent.getStringExtra("control"))) {
			postNotification();
		}
		// Sticky, so the system may restart the service with a null intent; the null check above
		// handles that restart.
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	private NotificationManager notificationManager() {
		return (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
	}

	private void postNotification() {
		NotificationManager manager = notificationManager();
		// Creating a channel whose id already exists leaves that channel in place, so this call is
		// repeated on every post.
		manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
				getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
		// Tapping the notification opens the launcher settings; FLAG_IMMUTABLE keeps the wrapped
		// intent fixed.
		PendingIntent settings = PendingIntent.getActivity(this, 0,
				new Intent(this, SettingsActivity4Launcher.class), PendingIntent.FLAG_IMMUTABLE);
		Notification notification = new Notification.Builder(this, CHANNEL_ID)
				.setSmallIcon(R.drawable.ic_notification)
				.setContentTitle(getString(R.string.app_name))
				.setContentText(getString(R.string.notification_text))
				.setContentIntent(settings)
				.setOngoing(true)
				.build();
		manager.notify(NOTIFICATION_ID, notification);
	}
}
