package com.dradatro.android.pushup.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dradatro.android.common.notification.TrayNotificationHelper;
import com.dradatro.android.pushup.pro.AppFlags;
import com.dradatro.android.pushup.pro.R;
import com.dradatro.android.pushup.viewmodel.NotificationSettings;
import com.dradatro.android.pushup.viewmodel.PushUpViewModel;

/**
 * Shows the training reminder that FitnessTextUtil.scheduleTrainingReminder set up, unless the
 * reminders were switched off since. Tapping it starts the app.
 */
public class TrainingReminderReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		NotificationSettings settings = PushUpViewModel.getInstance().getSettingsViewModel().getNotificationSettings();
		if (settings.notificationEnabled.get()) {
			new TrayNotificationHelper(context).show(context.getString(R.string.app_name), AppFlags.getInstance().getNotificationMessage(), settings.notificationVibration.get());
		}
	}
}
