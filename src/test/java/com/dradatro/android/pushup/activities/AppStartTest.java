/*
 * Checks a first launch from the splash screen to the login selection screen. Two server settings
 * are set on the shared services object before the splash activity is built. The main looper is
 * then moved forward in fake time, and polled with short real sleeps so that answers from other
 * threads can be delivered. The test finally asserts where navigation went, that the install event
 * was recorded, and that both settings reached the view model's settings.
 */
package com.dradatro.android.pushup.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.dradatro.android.common.ui.activities.LoginSelectionActivity;
import com.dradatro.android.pushup.viewmodel.PushUpAppSettings;
import com.dradatro.android.pushup.viewmodel.PushUpViewModel;
import com.dradatro.android.services.ServiceStandInTestBase;

/**
 * A fresh install starts as Android starts it: the Application, then the launcher's splash screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends ServiceStandInTestBase {

	@Test
	public void freshInstallLandsOnLoginSelectionWithItsEventAndTheServersSettings() throws Exception {
		// The properties must be added before the activity is built, because the settings request
		// is made during startup.
		services.getAppSettings().addProperty("adRequestInterval", 45);
		services.getAppSettings().addProperty("enableCrossPromoScreen", false);
		Splashscreen splashscreen = Robolectric.buildActivity(Splashscreen.class).setup().get();
		PushUpAppSettings appSettings = PushUpViewModel.getInstance().getSettingsViewModel().getAppSettings();
		// A count of 1 shows this install counted exactly one start.
		assertEquals(Integer.valueOf(1), appSettings.appStartCount.get());

		// the splash screen stays for its 2 s, and the answers of both calls arrive meanwhile
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
		// At 1900 ms, just short of the 2 s splash time, nothing may have been started yet.
		assertEquals(null, shadowOf(splashscreen).getNextStartedActivity());
		Intent next = null;
		// Both polling loops share this 10 s wall-clock deadline. Each round sleeps 10 ms of real
		// time and then moves the looper 100 ms so that posted callbacks run.
		long end = System.currentTimeMillis() + 10000;
		while (next == null && System.currentTimeMillis() < end) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			next = shadowOf(splashscreen).getNextStartedActivity();
		}

		assertEquals(LoginSelectionActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splashscreen.isFinishing());
		assertTrue(services.getAppEvents().contains("app_install"));
		// The settings answer may land after navigation. `idle()` runs queued tasks without moving
		// the fake clock.
		while (appSettings.adRequestInterval.get() != 45 && System.currentTimeMillis() < end) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(Integer.valueOf(45), appSettings.adRequestInterval.get());
		assertEquals(Boolean.FALSE, appSettings.enableCrossPromoScreen.get());
	}
}
