/*
 * Tests the reminder settings screen end to end. Its preference entries are toggled and timed, and
 * each value must land both in the shared view model and in the default shared preferences. The
 * tests then check the alarm scheduled for TrainingReminderReceiver and the notification that the
 * receiver or the screen's stop puts in the tray. Entries are tapped through
 * SettingsActivityTest.click, and a dialog's result arrives only after the main looper is idled.
 * NotificationSettings is reached through the PushUpViewModel singleton, so its state carries from
 * step to step within a test.
 */
package com.dradatro.android.pushup.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TimePicker;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;

import com.dradatro.android.pushup.util.TrainingReminderReceiver;
import com.dradatro.android.pushup.viewmodel.NotificationSettings;
import com.dradatro.android.pushup.viewmodel.PushUpViewModel;
import com.dradatro.android.services.ServiceStandInTestBase;

@RunWith(RobolectricTestRunner.class)
public class NotificationSettingsActivityTest extends ServiceStandInTestBase {

	/**
	 * setCurrentHour and setCurrentMinute are deprecated TimePicker calls, hence the suppression.
	 */
	@SuppressWarnings("deprecation")
	@Test
	public void theReminderIsStoredScheduledAtItsTimeAndShownOnLeaving() {
		ActivityController<NotificationSettingsActivity> controller = Robolectric.buildActivity(NotificationSettingsActivity.class).setup();
		NotificationSettingsActivity activity = controller.get();
		// The settings come from the singleton view model, so they reflect what the screen wrote
		// without reading the preferences again.
		NotificationSettings settings = PushUpViewModel.getInstance().getSettingsViewModel().getNotificationSettings();

		SettingsActivityTest.click(activity, "NotificationEnabled");
		assertTrue(settings.notificationEnabled.get());
		assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("NotificationEnabled", false));

		SettingsActivityTest.click(activity, "NotificationTime");
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// The dialog's TimePicker is found by walking the decor view's tree, not by id.
		TimePicker picker = find(dialog.getWindow().getDecorView());
		picker.setCurrentHour(7);
		picker.setCurrentMinute(30);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The positive button's work is posted, so idling lets the new time reach the settings and
		// the alarm before they are checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(7, settings.notificationTime.get().get(Calendar.HOUR_OF_DAY));
		assertEquals(30, settings.notificationTime.get().get(Calendar.MINUTE));

		// no training done yet: the reminder is for today
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
		// The alarm's PendingIntent is unwrapped through its shadow to check that it targets the
		// receiver class.
		assertEquals(TrainingReminderReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
		Calendar reminder = Calendar.getInstance();
		reminder.setTimeInMillis(alarm.triggerAtTime);
		// Only the trigger's day of the year, hour and minute are compared, not its year or
		// seconds.
		assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_YEAR), reminder.get(Calendar.DAY_OF_YEAR));
		assertEquals(7, reminder.get(Calendar.HOUR_OF_DAY));
		assertEquals(30, reminder.get(Calendar.MINUTE));

		// switched on here, so leaving shows the reminder's message at once
		controller.pause().stop();
		// size() counts the notifications currently posted, and exactly one is expected once the
		// screen has stopped.
		assertEquals(1, shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).size());
	}

	@Test
	public void aReminderSwitchedOffLeavesTheTrayAndIsNotShownAnyMore() {
		NotificationSettings settings = PushUpViewModel.getInstance().getSettingsViewModel().getNotificationSettings();
		// Setting the flag directly, without the screen, makes the receiver below post its
		// notification.
		settings.notificationEnabled.set(true);
		Context context = RuntimeEnvironment.getApplication();
		// The receiver is called directly with an explicit intent instead of through a broadcast
		// or alarm.
		new TrainingReminderReceiver().onReceive(context, new Intent(context, TrainingReminderReceiver.class));
		ShadowNotificationManager tray = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
		assertEquals(1, tray.size());

		ActivityController<NotificationSettingsActivity> controller = Robolectric.buildActivity(NotificationSettingsActivity.class).setup();
		// The reminder was on, so this tap turns it off, and by the time the screen has stopped
		// the tray is empty.
		SettingsActivityTest.click(controller.get(), "NotificationEnabled");
		controller.pause().stop();
		assertFalse(settings.notificationEnabled.get());
		assertEquals(0, tray.size());

		// A later delivery of the alarm must post nothing while the reminder is off.
		new TrainingReminderReceiver().onReceive(context, new Intent(context, TrainingReminderReceiver.class));
		assertEquals(0, tray.size());
	}

	/**
	 * Depth-first search of the view tree that returns the first TimePicker found, or null when
	 * the tree has none.
	 */
	private static TimePicker find(View view) {
		if (view instanceof TimePicker) {
			return (TimePicker) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				TimePicker picker = find(((ViewGroup) view).getChildAt(i));
				if (picker != null) {
					return picker;
				}
			}
		}
		return null;
	}
}
