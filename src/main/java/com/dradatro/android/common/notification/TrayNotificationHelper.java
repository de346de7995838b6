/*
 * Each call to show builds one notification and posts it under the message text as its tag, with
 * id 0, so a second show of the same text replaces the first and cancel with that text removes it.
 * A tap fires a pending intent for the package's launch intent. On API 26 and later the channel is
 * created again on every call, before the builder that needs it.
 */
package com.dradatro.android.common.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Shows a message of the app in the notification tray, tagged with the message itself, so that
 * the same message can be taken back from there; tapping it starts the app.
 */
public class TrayNotificationHelper {

	/**
	 * Every notification of this helper goes to this one channel, whose visible name is the app's
	 * label.
	 */
	private static final String CHANNEL_ID = "app_messages";

	private final Context context;
	private final NotificationManager notificationManager;

	public TrayNotificationHelper(Context context) {
		this.context = context;
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	public void show(String title, String message, boolean vibrate) {
		Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// With request code 0 and FLAG_UPDATE_CURRENT, an existing pending intent gets this launch
		// intent; FLAG_IMMUTABLE keeps other apps from changing it.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= 26) {
			notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, context.getApplicationInfo().loadLabel(context.getPackageManager()), NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}
		builder.setSmallIcon(android.R.drawable.ic_popup_reminder)
				.setContentTitle(title)
				.setContentText(message)
				.setContentIntent(contentIntent)
				.setAutoCancel(true);
		if (vibrate) {
			builder.setDefaults(Notification.DEFAULT_VIBRATE);
		}
		// Tag and id together identify the notification, so the message, not the title, is its
		// key.
		notificationManager.notify(message, 0, builder.build());
	}

	public void cancel(String message) {
		// Must get the exact text that was passed to show as the message.
		notificationManager.cancel(message, 0);
	}
}
