/*
 * Checks the sharing screen against the test services of the base class. finishRecordWorkout
 * drives a record set of 8 push ups through PushUpRecordActivity and builds the sharing screen
 * from the intent it starts. logIn first puts a user the services know into the singleton view
 * model, so that an upload is attempted. The upload status label is polled with
 * SettingsActivityTest.await, and the stored session is read back by the id the main view model
 * holds.
 */
package com.dradatro.android.pushup.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.viewmodel.User;
import com.dradatro.android.pushup.data.ExerciseDataStore;
import com.dradatro.android.pushup.data.Session;
import com.dradatro.android.pushup.data.SessionType;
import com.dradatro.android.pushup.pro.R;
import com.dradatro.android.pushup.store.SQLiteDatabaseStore;
import com.dradatro.android.pushup.viewmodel.PushUpViewModel;
import com.dradatro.android.services.ServiceStandIn;
import com.dradatro.android.services.ServiceStandInTestBase;

/**
 * After a workout the sharing screen saves a logged-in user's session online, and its Done goes
 * on to the rating prompt or the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialSharingActivityTest extends ServiceStandInTestBase {

	@Test
	public void aLoggedInUsersWorkoutIsUploadedAndMarkedOnline() throws Exception {
		logIn();
		SocialSharingActivity sharing = finishRecordWorkout();
		final TextView status = (TextView) sharing.findViewById(R.id.social_sharing_txt_upload_status);
		final String uploaded = sharing.getString(R.string.social_sharing_uploaded);
		SettingsActivityTest.await(new Callable<Boolean>() {
			public Boolean call() {
				return uploaded.equals(status.getText().toString());
			}
		});

		Session session = SQLiteDatabaseStore.getInstance(sharing).getSession(currentSessionId());
		assertEquals(uploaded, status.getText().toString());
		assertTrue(session.isOnline());
		// The first session the services save in this test gets server id 1.
		assertEquals(1, session.getServerSessionId());
		// getRequests records each request the services received, as method and path.
		assertTrue(services.getRequests().contains("POST /sessions"));
	}

	@Test
	public void aFailedUploadLeavesTheWorkoutLocalAndDoneGoesOnToTheMainScreen() throws Exception {
		logIn();
		// the service is down
		String servicesUrl = System.getProperty(ServiceStandIn.PROPERTY);
		services.stop();
		System.setProperty(ServiceStandIn.PROPERTY, servicesUrl);
		SocialSharingActivity sharing = finishRecordWorkout();
		final TextView status = (TextView) sharing.findViewById(R.id.social_sharing_txt_upload_status);
		final String failed = sharing.getString(R.string.social_sharing_upload_failed);
		SettingsActivityTest.await(new Callable<Boolean>() {
			public Boolean call() {
				return failed.equals(status.getText().toString());
			}
		});
		// The services are started again once the failure has been seen, before the remaining
		// checks.
		services.start();

		assertEquals(failed, status.getText().toString());
		assertEquals(View.VISIBLE, sharing.findViewById(R.id.social_sharing_btn_upload).getVisibility());
		assertFalse(SQLiteDatabaseStore.getInstance(sharing).getSession(currentSessionId()).isOnline());

		// the first session: no rating prompt yet
		sharing.onDoneClick();
		Intent next = shadowOf(sharing).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void theFourthSessionAsksForARatingAndRateNowOpensTheStorePage() {
		// the third session shows the cross promotion instead
		ExerciseDataStore store = ExerciseDataStore.getInstance(RuntimeEnvironment.getApplication());
		// Three finished record sessions before this one make the workout below the fourth; they
		// start at 1000000, 2000000 and 3000000 ms and each ends 60000 ms after its start.
		for (int i = 0; i < 3; i++) {
			Session session = store.startSession(SessionType.RECORD, 0, 1000000L * (i + 1));
			store.saveSessionResult(session.getId(), 10, 10, 0, 0, 1000000L * (i + 1) + 60000);
		}
		SocialSharingActivity sharing = finishRecordWorkout();
		sharing.onDoneClick();

		Dialog rating = ShadowDialog.getLatestDialog();
		String appName = ApplicationStatus.getInstance().getAppConfiguration().getLocalizedAppName(sharing);
		assertEquals(sharing.getString(R.string.rating_title, appName), ((TextView) rating.findViewById(R.id.popup_default_header)).getText().toString());
		assertEquals(sharing.getString(R.string.rating_message, appName), ((TextView) rating.findViewById(R.id.popup_default_alert_body)).getText().toString());
		// The positive button is Rate now: it turns off further rating prompts and starts both the
		// main screen and the store page.
		rating.findViewById(R.id.popup_default_positive).performClick();

		assertFalse(PushUpViewModel.getInstance().getSettingsViewModel().getGeneralSettings().appRatingEnabled.get());
		// the newest first
		Intent next = shadowOf(sharing).getNextStartedActivity();
		// getNextStartedActivity removes the most recently started intent first, so the main
		// screen is read before the store page.
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		Intent storePage = shadowOf(sharing).getNextStartedActivity();
		assertEquals("market://details?id=com.dradatro.android.pushup.pro", storePage.getDataString());
	}

	private void logIn() {
		// Unlike the partner test's helper, this only writes the user into the view model and
		// sends no login request.
		User user = PushUpViewModel.getInstance().getSettingsViewModel().getUserSettings();
		user.id.set(services.addUser("anna@example.org", "secret1", -1, null));
		user.email.set("anna@example.org");
		user.password.set("secret1");
		user.loginType.set(User.LOGIN_TYPE_DRADATRO);
	}

	// a record set of 8 push ups, then the sharing screen that the workout starts
	private static SocialSharingActivity finishRecordWorkout() {
		PushUpRecordActivity record = Robolectric.buildActivity(PushUpRecordActivity.class).setup().get();
		TextView counter = (TextView) record.findViewById(R.id.push_up_counter);
		// The loop runs 9 times: the first tap starts the set and the other 8 are counted.
		for (int i = 0; i <= 8; i++) {
			counter.performClick(); // the first tap starts the set
		}
		// Going back ends the set and starts the sharing screen, which is then built from that
		// intent with its extras.
		record.onBackPressed();
		Intent next = shadowOf(record).getNextStartedActivity();
		return Robolectric.buildActivity(SocialSharingActivity.class, next).setup().get();
	}

	private static long currentSessionId() {
		return PushUpViewModel.getInstance().getMainViewModel().getSession().getId();
	}
}
