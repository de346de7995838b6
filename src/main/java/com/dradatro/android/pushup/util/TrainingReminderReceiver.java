/*
 * Runs when the alarm set by FitnessTextUtil.scheduleTrainingReminder fires, and posts one
 * notification that launches the app. It reads the vibration setting at delivery, so a change made
 * after scheduling still applies. It posts under the same request code as the alarm, so a newer
 * reminder replaces an older one still shown.
 */
package com.dradatro.android.pushup.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.dradatro.android.pushup.pro.R;
import com.dradatro.android.pushup.viewmodel.PushUpViewModel;

/**
 * Shows the training reminder that FitnessTextUtil.scheduleTrainingReminder set up. Tapping it
 * starts the app.
 */
public class TrainingReminderReceiver extends BroadcastReceiver {

	private static final String CHANNEL_ID = "training_reminder";

	@Override
	public void onReceive(Context context, Intent intent) {
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent each time instead of
		// adding another.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= 26) {
			// From API 26 a notification needs a channel; creating a channel whose id already
			// exists does not add a second one.
			notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, context.getString(R.string.training_reminder_channel), NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}
		builder.setSmallIcon(android.R.drawable.ic_popup_reminder)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText(context.getString(R.string.training_reminder_text))
				.setContentIntent(contentIntent)
				.setAutoCancel(true);
		// Vibration is added only when enabled; otherwise no defaults are set.
		if (PushUpViewModel.getInstance().getSettingsViewModel().getNotificationSettings().notificationVibration.get()) {
			builder.setDefaults(Notification.DEFAULT_VIBRATE);
		}
		notificationManager.notify(FitnessTextUtil.TRAINING_REMINDER_REQUEST, builder.build());
	}
}
