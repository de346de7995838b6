package com.dradatro.android.pushup.activities;

import android.preference.Preference;

import com.dradatro.android.pushup.model.TrainingDay;
import com.dradatro.android.pushup.store.SQLiteDatabaseStore;
import com.dradatro.android.pushup.util.FitnessTextUtil;
import com.dradatro.android.pushup.viewmodel.NotificationSettings;
import com.dradatro.android.pushup.viewmodel.PushUpViewModel;

import java.util.Calendar;

/**
 * Keeps each notification entry in the notification settings; a new time or switching the
 * reminder on schedules it again for the next training day.
 */
class NotificationPreferenceListener implements Preference.OnPreferenceChangeListener {

	private final NotificationSettingsActivity activity;

	NotificationPreferenceListener(NotificationSettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		NotificationSettings settings = PushUpViewModel.getPushUpInstance().getSettingsViewModel().getNotificationSettings();
		String key = preference.getKey();
		if (key.equals(NotificationSettings.KEY_NOTIFICATION_TIME)) {
			settings.notificationTime.set((Calendar) newValue);
		} else if (key.equals(NotificationSettings.KEY_NOTIFICATION_ENABLED)) {
			settings.notificationEnabled.set((Boolean) newValue);
		} else if (key.equals(NotificationSettings.KEY_NOTIFICATION_VIBRATION)) {
			settings.notificationVibration.set((Boolean) newValue);
		} else if (key.equals(NotificationSettings.KEY_NOTIFICATION_CALENDAR_ENTRY)) {
			settings.notificationCalendarEntry.set((Boolean) newValue);
		}

		if (key.equals(NotificationSettings.KEY_NOTIFICATION_TIME) || key.equals(NotificationSettings.KEY_NOTIFICATION_ENABLED)) {
			FitnessTextUtil.scheduleTrainingReminder(activity, getNextTrainingDay(), false);
		}
		return true;
	}

	/**
	 * The day of the next training as the main page shows it: the rest days after the last
	 * completed training day, or today before the first one.
	 */
	private Calendar getNextTrainingDay() {
		SQLiteDatabaseStore store = SQLiteDatabaseStore.getInstance(activity.getApplicationContext());
		TrainingDay lastTraining = store.getLastCompletedTrainingDay(store.getActiveTrainingPlanId());
		if (lastTraining == null) {
			return Calendar.getInstance();
		}
		Calendar trainingDay = store.getDateOfLastCompletedTraining();
		trainingDay.add(Calendar.DAY_OF_MONTH, lastTraining.getNextTraining());
		return trainingDay;
	}
}
