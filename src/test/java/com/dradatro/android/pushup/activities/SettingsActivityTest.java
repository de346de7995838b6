/*
 * Exercises the settings screen: logout, logging in again by password or Facebook, resetting the
 * training plan, the feedback mail and exit. It also holds two helpers the other activity tests
 * call: click taps a preference entry by key, and await polls a condition while draining the main
 * looper. Users are created at the test services of the base class. The user, app and general
 * settings live in the PushUpViewModel singleton and outlive each test, so a test sets the fields
 * it relies on.
 */
package com.dradatro.android.pushup.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceActivity;
import android.widget.ListView;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.dradatro.android.common.facebook.FacebookApp;
import com.dradatro.android.common.ui.activities.LoginSelectionActivity;
import com.dradatro.android.common.viewmodel.User;
import com.dradatro.android.pushup.data.ExerciseDataStore;
import com.dradatro.android.pushup.pro.R;
import com.dradatro.android.pushup.store.SQLiteDatabaseStore;
import com.dradatro.android.pushup.viewmodel.PushUpViewModel;
import com.dradatro.android.services.ServiceStandInTestBase;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest extends ServiceStandInTestBase {

	@Test
	public void logoutClearsTheUserAndTheLoginScreenTakesHimBackOnlyWithHisPassword() throws Exception {
		// The user is created at the services first and then written into the view model as if
		// already logged in, with the password that the later login has to match.
		long userId = services.addUser("anna@example.org", "secret1", -1, null);
		final User user = PushUpViewModel.getInstance().getSettingsViewModel().getUserSettings();
		user.id.set(userId);
		user.email.set("anna@example.org");
		user.password.set("secret1");
		user.firstName.set("Anna");
		user.lastName.set("Berg");
		user.loginType.set(User.LOGIN_TYPE_DRADATRO);

		SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
		// The login entry's summary is built as first name, last name and the e-mail in brackets.
		assertEquals("Anna Berg (anna@example.org)", settings.findPreference("login").getSummary().toString());
		// Tapping the entry while logged in logs the user out.
		click(settings, "login");
		assertFalse(user.isUserLoggedIn());
		assertEquals("", user.email.get());
		assertEquals("", user.password.get());
		assertEquals(settings.getString(R.string.login), settings.findPreference("login").getTitle());

		// Logging out also opens the login selection, whose intent is used to build each next
		// screen in turn.
		Intent next = shadowOf(settings).getNextStartedActivity();
		assertEquals(LoginSelectionActivity.class.getName(), next.getComponent().getClassName());
		LoginSelectionActivity selection = Robolectric.buildActivity(LoginSelectionActivity.class, next).setup().get();
		selection.findViewById(R.id.login_selection_member).performClick();
		next = shadowOf(selection).getNextStartedActivity();
		FitnessAppLoginActivity login = Robolectric.buildActivity(FitnessAppLoginActivity.class, next).setup().get();

		// With a wrong password the wait ends when the error dialog appears, and the user must
		// still be logged out.
		login.onEmailLogin("anna@example.org", "secret2");
		await(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog() != null;
			}
		});
		assertFalse(user.isUserLoggedIn());

		// With the right password the wait ends once the services' answer has logged the user in.
		login.onEmailLogin("anna@example.org", "secret1");
		await(new Callable<Boolean>() {
			public Boolean call() {
				return user.isUserLoggedIn();
			}
		});
		assertTrue(user.isDradatroLogin());
		// The stored id is a Long, hence the boxed expected value.
		assertEquals(Long.valueOf(userId), user.id.get());
		assertEquals("anna@example.org", user.email.get());
	}

	@Test
	public void aFacebookUserSignedUpOnceLogsInAgainAfterLogout() throws Exception {
		// The Facebook account in the shadow AccountManager is what lets the Facebook login go
		// through.
		shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account("dana@example.org", FacebookApp.ACCOUNT_TYPE));
		final User user = PushUpViewModel.getInstance().getSettingsViewModel().getUserSettings();
		user.loginType.restoreDefaultValue(true); // the view model outlives a test: nobody is logged in yet
		Callable<Boolean> loggedIn = new Callable<Boolean>() {
			public Boolean call() {
				return user.isUserLoggedIn();
			}
		};
		// unknown to the service, the Facebook user is registered and logged in
		Robolectric.setupActivity(FitnessAppLoginActivity.class).onFacebookLoginClicked();
		await(loggedIn);
		// Logging out through the settings entry, as in the test above.
		click(Robolectric.setupActivity(SettingsActivity.class), "login");
		assertFalse(user.isUserLoggedIn());

		FitnessAppLoginActivity login = Robolectric.setupActivity(FitnessAppLoginActivity.class);
		// This second Facebook login meets a user the services already registered during the first
		// one.
		login.onFacebookLoginClicked();
		await(loggedIn);
		assertTrue(user.isFacebookLogin());
		// Idling lets the login screen start its next screen before the intent is read.
		shadowOf(Looper.getMainLooper()).idle();
		// no stage is chosen yet, so the main screen is the stage choice
		assertEquals(StageChooseActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void resetConfirmedEmptiesTheTrainingPlansProgress() {
		ExerciseDataStore dataStore = ExerciseDataStore.getInstance(RuntimeEnvironment.getApplication());
		dataStore.saveProgress(1, 1, 1);
		// Position 4 of the day choice leaves day 4 as the last completed day of the active plan.
		EntryPointDialogActivity dayChoice = EntryPointDialogActivityTest.chooseStartDay(4);
		SQLiteDatabaseStore store = SQLiteDatabaseStore.getInstance(dayChoice);
		assertEquals(4, store.getLastCompletedTrainingDay(store.getActiveTrainingPlanId()).getDay());

		SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
		click(settings, "resetTrainingPlan");
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// The negative button cancels the reset, so the progress must stay as it was.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(4, store.getLastCompletedTrainingDay(store.getActiveTrainingPlanId()).getDay());

		click(settings, "resetTrainingPlan");
		dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// The positive button confirms the reset: afterwards no plan is active (-1), no day is
		// completed, the stage id is 0 and the stage choice opens.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(-1, store.getActiveTrainingPlanId());
		assertNull(store.getLastCompletedTrainingDay(1));
		assertEquals(0, dataStore.getCurrentStageId());
		assertEquals(StageChooseActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void exitClosesTheSettingsAndTheMainScreen() {
		ExerciseDataStore.getInstance(RuntimeEnvironment.getApplication()).saveProgress(1, 1, 1);
		// stageChosen is set along with the progress, so MainActivity is set up as it would be
		// after a stage choice.
		PushUpViewModel.getInstance().getSettingsViewModel().getAppSettings().stageChosen.set(true);
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
		click(settings, "feedback");
		// Feedback starts a chooser, and the wrapped mail intent is taken from its EXTRA_INTENT
		// extra.
		Intent mail = shadowOf(settings).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertArrayEquals(new String[] { "support@app.example" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		// Exit must finish the main screen as well, which is still alive from its setup above.
		click(settings, "exit");
		assertTrue(settings.isFinishing());
		assertTrue(main.isFinishing());
	}

	// clicks the entry of this key in the screen's list, as a tap does
	static void click(PreferenceActivity activity, String key) {
		// Each row's adapter item is compared by identity with the key's preference, and the row
		// view comes from the adapter, so the match does not depend on the row being laid out on
		// screen.
		ListView list = activity.getListView();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItem(i) == activity.findPreference(key)) {
				list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getItemIdAtPosition(i));
				return;
			}
		}
		// Thrown only when no row holds the preference for that key.
		throw new IllegalArgumentException("no entry " + key);
	}

	// runs the main looper until the service's answer has arrived
	static void await(Callable<Boolean> condition) throws Exception {
		// Polls every 10 ms for up to 10 s; when the time runs out it returns quietly, so a
		// failure shows only in the caller's assertions.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call() && System.currentTimeMillis() < end) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
