/*
 * Checks that values written through the settings classes land in the default shared preferences
 * and are read back by new instances. It also checks that the main view model's metric flag
 * follows the unit-system setting. Each value is written through one instance and read through
 * another.
 */
package com.dradatro.android.common.util.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.preference.PreferenceManager;

import com.dradatro.android.common.util.WindDirection;
import com.dradatro.android.common.viewmodel.GeneralSettings;
import com.dradatro.android.common.viewmodel.WeatherCache;
import com.dradatro.android.pushup.viewmodel.NotificationSettings;
import com.dradatro.android.pushup.viewmodel.PushUpSettingsViewModel;
import com.dradatro.android.pushup.viewmodel.PushUpViewModel;
import com.dradatro.android.services.ServiceStandInTestBase;

/**
 * The settings live in the one SharedPreferences that the application sets up when it starts.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingObservableTest extends ServiceStandInTestBase {

	@Test
	public void settingsPersistAndAreReadBackByFreshSettings() {
		new GeneralSettings().setMetric(false);
		// unitSystem is stored through mapperInt, as text
		assertEquals("2", PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
				.getString(GeneralSettings.KEY_UNITSYSTEM, null));
		// A new instance must find the unit system that the first one stored.
		assertFalse(new GeneralSettings().isMetric());

		// doubles through mapperDouble, the other types as they are
		new WeatherCache().updateCache(48.21, 16.37, 3, 21.5f, 4.0f, WindDirection.SouthWest, 1234L);
		// The cache is read through a new instance; the zero delta demands exact equality of the
		// stored doubles and float.
		WeatherCache cache = new WeatherCache();
		assertEquals(48.21, cache.getLatitude(), 0);
		assertEquals(16.37, cache.getLongitude(), 0);
		assertEquals(21.5f, cache.getTemerature(), 0);
		assertEquals(WindDirection.SouthWest, cache.getWindDirection());

		// a calendar through CalendarSerializer; with nothing stored, its default (now) is read
		long before = System.currentTimeMillis();
		// With nothing stored yet, the notification time must default to a moment no earlier than
		// just before the read.
		assertTrue(new NotificationSettings().notificationTime.get().getTimeInMillis() >= before);
		Calendar time = Calendar.getInstance();
		time.set(2015, Calendar.MARCH, 2, 18, 30, 0);
		// Setting through one instance and reading through another checks that the calendar
		// round-trips to the same millisecond.
		new NotificationSettings().notificationTime.set(time);
		assertEquals(time.getTimeInMillis(), new NotificationSettings().notificationTime.get().getTimeInMillis());
	}

	@Test
	public void metricFollowsTheUnitSystemSetting() {
		// The settings and main view models both come from the same singleton, so the main model
		// must see the change at once.
		PushUpSettingsViewModel settings = PushUpViewModel.getInstance().getSettingsViewModel();
		settings.getGeneralSettings().setMetric(true);
		assertTrue(PushUpViewModel.getInstance().getMainViewModel().metric.get());
		settings.getGeneralSettings().setMetric(false);
		assertFalse(PushUpViewModel.getInstance().getMainViewModel().metric.get());
	}
}
