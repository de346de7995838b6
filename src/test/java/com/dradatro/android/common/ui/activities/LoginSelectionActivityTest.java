/*
 * Checks the login screen's remind-later button. Before the terms are accepted it opens the terms
 * screen and finishes. Once they are accepted it opens the stage choice. Each click is reported as
 * an app event.
 */
package com.dradatro.android.common.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.pushup.activities.StageChooseActivity;
import com.dradatro.android.pushup.pro.R;
import com.dradatro.android.services.ServiceStandInTestBase;

@RunWith(RobolectricTestRunner.class)
public class LoginSelectionActivityTest extends ServiceStandInTestBase {

	@Test
	public void remindLaterGoesThroughTheTermsUntilTheyAreAcceptedAndIsReported() throws Exception {
		LoginSelectionActivity activity = Robolectric.setupActivity(LoginSelectionActivity.class);
		activity.findViewById(R.id.login_selection_later).performClick();
		assertEquals(TermsAndConditionActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());

		// Accepting the terms on the shared project configuration changes where the next
		// activity's button leads.
		ApplicationStatus.getInstance().getProjectConfiguration().acceptTermsAndConditions();
		activity = Robolectric.setupActivity(LoginSelectionActivity.class);
		activity.findViewById(R.id.login_selection_later).performClick();
		// no stage is chosen yet, so the main screen is the stage choice
		assertEquals(StageChooseActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		// The reports arrive asynchronously, so the main looper is idled for up to ten seconds
		// until both clicks are recorded; if they are not, the assert after the loop fails.
		long end = System.currentTimeMillis() + 10000;
		while (remindLaterReports() < 2 && System.currentTimeMillis() < end) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(2, remindLaterReports());
	}

	/**
	 * Counts the app events with this name recorded in the base class's services during the whole
	 * test.
	 */
	private static int remindLaterReports() {
		return Collections.frequency(services.getAppEvents(), "registration_remind_later");
	}
}
