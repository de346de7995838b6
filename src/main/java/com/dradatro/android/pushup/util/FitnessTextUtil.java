package com.dradatro.android.pushup.util;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.notification.TrayNotificationHelper;
import com.dradatro.android.common.util.ArrayUtils;
import com.dradatro.android.common.viewmodel.User;
import com.dradatro.android.common.viewmodel.VoiceFeedbackLanguageInfo;
import com.dradatro.android.pushup.FitnessAppConfiguration;
import com.dradatro.android.pushup.data.LocalUserStore;
import com.dradatro.android.pushup.pro.AppFlags;
import com.dradatro.android.pushup.activities.MainActivity;
import com.dradatro.android.pushup.pro.R;
import com.dradatro.android.pushup.viewmodel.NotificationSettings;
import com.dradatro.android.pushup.viewmodel.PushUpViewModel;

import java.util.Calendar;

/**
 * Texts, fonts, scores and reminders shared by the fitness apps' screens.
 */
public class FitnessTextUtil {

	/**
	 * Request code of the pending training reminder; there is only ever one.
	 */
	static final int TRAINING_REMINDER_REQUEST = 1;

	public static void openUrl(Context context, String url) {
		ArrayUtils.openUrl(context, url);
	}

	/**
	 * The app's text font, Roboto Condensed.
	 */
	public static Typeface getDefaultTypeface(Context context) {
		return Typeface.create("sans-serif-condensed", Typeface.NORMAL);
	}

	/**
	 * The font of the big counters, Roboto Light.
	 */
	public static Typeface getTypeface(Context context) {
		return Typeface.create("sans-serif-light", Typeface.NORMAL);
	}

	/**
	 * Sets the app's text font on every text view under the given view, keeping bold and italic.
	 */
	public static void applyTypeface(View view) {
		if (view instanceof TextView) {
			TextView textView = (TextView) view;
			int style = textView.getTypeface() != null ? textView.getTypeface().getStyle() : Typeface.NORMAL;
			textView.setTypeface(getDefaultTypeface(view.getContext()), style);
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				applyTypeface(group.getChildAt(i));
			}
		}
	}

	public static boolean isLanguageAvailable(VoiceFeedbackLanguageInfo languageInfo) {
		return PushUpUtils.checkIfLanguageIsAvailable(languageInfo);
	}

	/**
	 * One point a push-up.
	 */
	public static int calculatePushUpScore(int pushUps) {
		return pushUps;
	}

	/**
	 * One point for each full minute of the session's pauses, e.g. 150000 ms give 2.
	 */
	public static int calculateDurationScore(long pauseMillis) {
		return (int) (pauseMillis / DateUtils.MINUTE_IN_MILLIS);
	}

	public static int calculateCalories(int pushUps) {
		return PushUpUtils.computeCalories(pushUps);
	}

	/**
	 * The name of the app's exercise for the given number of repetitions, e.g. "push-ups" for 2.
	 */
	public static String getFitnessString(Context context, int quantity) {
		return context.getResources().getQuantityString(ApplicationStatus.getInstance().getAppConfiguration().getPluralRes(), quantity);
	}

	/**
	 * Minutes and seconds, with hours in front from one hour on: 0 gives "00:00", 3723000 gives
	 * "1:02:03".
	 */
	public static String formatDuration(Context context, long millis) {
		return DateUtils.formatElapsedTime(millis / 1000);
	}

	/**
	 * Reminds the user of the training on the given day, at the time of day set in the
	 * notification settings. Nothing is scheduled while notifications are off.
	 *
	 * @param keepExisting true to leave a reminder that is already scheduled as it is
	 */
	public static void scheduleTrainingReminder(Context context, Calendar trainingDay, boolean keepExisting) {
		NotificationSettings settings = PushUpViewModel.getInstance().getSettingsViewModel().getNotificationSettings();
		if (!settings.notificationEnabled.get()) {
			return;
		}

		Intent intent = new Intent(context, TrainingReminderReceiver.class);
		if (keepExisting && PendingIntent.getBroadcast(context, TRAINING_REMINDER_REQUEST, intent, PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE) != null) {
			return;
		}

		Calendar timeOfDay = settings.notificationTime.get();
		Calendar reminderTime = (Calendar) trainingDay.clone();
		reminderTime.set(Calendar.HOUR_OF_DAY, timeOfDay.get(Calendar.HOUR_OF_DAY));
		reminderTime.set(Calendar.MINUTE, timeOfDay.get(Calendar.MINUTE));
		reminderTime.set(Calendar.SECOND, 0);
		reminderTime.set(Calendar.MILLISECOND, 0);

		// Replaces a reminder scheduled earlier.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, TRAINING_REMINDER_REQUEST, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.set(AlarmManager.RTC_WAKEUP, reminderTime.getTimeInMillis(), pendingIntent);
	}

	/**
	 * Shows the training reminder's message in the tray now, headed by the user's name.
	 */
	public static void showUserMessage(Context context, String userName, boolean vibrate) {
		new TrayNotificationHelper(context).show(userName, AppFlags.getInstance().getNotificationMessage(), vibrate);
	}

	/**
	 * The name of the device's user: the logged-in user's first and last name, else the app's
	 * name for a user of the local store only.
	 */
	public static String getUserDisplayName(LocalUserStore localUserStore) {
		User user = PushUpViewModel.getInstance().getSettingsViewModel().getUserSettings();
		if (user.isUserLoggedIn()) {
			return user.firstName.get() + " " + user.lastName.get();
		}
		return PushUpViewModel.getInstance().getApplicationContext().getString(com.dradatro.android.pushup.pro.R.string.app_name);
	}

	/**
	 * Tells in a short message how the push-ups of a workout type are counted.
	 */
	public static void showMessage(Activity activity, MainActivity.PushUpType type) {
		Toast.makeText(activity, type == MainActivity.PushUpType.TRAINING ? R.string.usage_training : R.string.usage_record, Toast.LENGTH_LONG).show();
	}

	/**
	 * The analytics page path of the template: {app_feature_set} becomes pro or lite, {app_branch}
	 * the app's exercise.
	 */
	public static String getVirtualPagePath(Context context, String template) {
		FitnessAppConfiguration configuration = (FitnessAppConfiguration) ApplicationStatus.getInstance().getAppConfiguration();
		return template.replace("{app_feature_set}", configuration.isPro() ? "pro" : "lite").replace("{app_branch}", configuration.getExerciseName());
	}
}
