/*
 * Runs whole workouts by tapping the push up counter of the record and training screens, then
 * checks what the local stores hold and what the main screen and the next training show. The main
 * looper is advanced with idleFor so that the screens' timers run, such as the pause between sets
 * and the timeout that ends a record set. Session ids are read from the singleton main view model,
 * which holds the last workout's session. The SQLite store persists between tests, so several
 * tests reset its overall statistics first.
 */
package com.dradatro.android.pushup.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import com.dradatro.android.common.viewmodel.User;
import com.dradatro.android.pushup.data.ExerciseDataStore;
import com.dradatro.android.pushup.data.LocalUserStore;
import com.dradatro.android.pushup.data.Session;
import com.dradatro.android.pushup.data.SessionEntryType;
import com.dradatro.android.pushup.data.SessionType;
import com.dradatro.android.pushup.pro.R;
import com.dradatro.android.pushup.store.SQLiteDatabaseStore;
import com.dradatro.android.pushup.viewmodel.PushUpViewModel;
import com.dradatro.android.services.ServiceStandInTestBase;

@RunWith(RobolectricTestRunner.class)
public class PushUpWorkoutTest extends ServiceStandInTestBase {

	@Test
	public void recordSetIsStoredAndBecomesTheRecord() {
		PushUpRecordActivity activity = Robolectric.buildActivity(PushUpRecordActivity.class).setup().get();
		TextView counter = (TextView) activity.findViewById(R.id.push_up_counter);

		counter.performClick(); // the first tap starts the set
		// The twelve taps after the starting one each count one push up, which gives the 12 shown.
		for (int i = 0; i < 12; i++) {
			counter.performClick();
		}
		assertEquals("12", counter.getText().toString());
		// Going back ends the record set, stores the session and starts the sharing screen, whose
		// intent is read below.
		activity.onBackPressed();

		long sessionId = PushUpViewModel.getInstance().getMainViewModel().getSession().getId();
		Session session = LocalUserStore.getInstance(activity).getSession(sessionId);
		assertEquals(SessionType.RECORD, session.getType());
		assertEquals(12, session.getPushupsSum());
		assertEquals(12, LocalUserStore.getInstance(activity).getRecordCount());
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(SocialSharingActivity.class.getName(), next.getComponent().getClassName());
		// false is the default when the extra is missing, so this passes only if the screen set
		// newRecord to true.
		assertTrue(next.getBooleanExtra("newRecord", false));

		// the overall statistics, the main screen's first page, show the set as the record
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((ViewPager) main.findViewById(R.id.main_pager)).setCurrentItem(0);
		// Idling lets the pager attach the fragment for item 0 after the move, before it is looked
		// up by tag.
		shadowOf(Looper.getMainLooper()).idle();
		// The tag is built the way FragmentPagerAdapter names its fragments, from the pager's id
		// and the item position.
		View page = main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.main_pager + ":0").getView();
		assertEquals("12", ((TextView) page.findViewById(R.id.stats_txt_record)).getText().toString());
	}

	@Test
	public void aSetThatEndsByTimeoutIsStoredAsTheSessionsBest() {
		SQLiteDatabaseStore.getInstance(RuntimeEnvironment.getApplication()).resetOverallStatistics();
		PushUpRecordActivity activity = Robolectric.buildActivity(PushUpRecordActivity.class).setup().get();
		TextView counter = (TextView) activity.findViewById(R.id.push_up_counter);

		counter.performClick(); // the first tap starts the set
		for (int i = 0; i < 5; i++) {
			counter.performClick();
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8)); // no push up for 7 s ends the set

		long sessionId = PushUpViewModel.getInstance().getMainViewModel().getSession().getId();
		// The 5 taps after the starting one form the session's only set, so they are also its
		// best.
		assertEquals(5, LocalUserStore.getInstance(activity).getSession(sessionId).getPushupsRecord());
	}

	@Test
	public void finishedTrainingDayIsStoredAndTheNextDayFollows() {
		ExerciseDataStore dataStore = ExerciseDataStore.getInstance(RuntimeEnvironment.getApplication());
		// stage 1, the edition's plan, day 1: sets of 3, 4, 3, 3 and 4 push ups
		dataStore.saveProgress(1, 1, 1);
		// The store already holds stage 1, day 1 when the screen is built, so the screen loads
		// that day's sets.
		PushUpTrainingActivity activity = Robolectric.buildActivity(PushUpTrainingActivity.class).setup().get();
		TextView counter = (TextView) activity.findViewById(R.id.push_up_counter);
		LinearLayout buttonPanel = (LinearLayout) activity.findViewById(R.id.push_up_button_panel);
		ShadowLooper looper = shadowOf(Looper.getMainLooper());

		counter.performClick(); // the first tap starts the first set
		// The counts must match the day's plan; the 17 expected below is their sum, 3+4+3+3+4, and
		// 4 is the largest.
		int[] sets = new int[] { 3, 4, 3, 3, 4 };
		for (int set = 0; set < sets.length; set++) {
			// One second of looper time passes before each set's taps.
			looper.idleFor(Duration.ofSeconds(1));
			for (int i = 0; i < sets[set]; i++) {
				counter.performClick();
			}
			// No pause follows the last set, so no skip is tapped there.
			if (set < sets.length - 1) {
				looper.idleFor(Duration.ofSeconds(1));
				buttonPanel.getChildAt(1).performClick(); // skips the pause
			}
		}
		activity.onBackPressed(); // confirms the finished day

		long sessionId = PushUpViewModel.getInstance().getMainViewModel().getSession().getId();
		Session session = LocalUserStore.getInstance(activity).getSession(sessionId);
		assertEquals(SessionType.TRAINING, session.getType());
		assertEquals(17, session.getPushupsSum());
		assertEquals(4, session.getPushupsRecord());
		// The plan's position moves from day 1 to day 2 once the day is stored as finished.
		assertEquals(2, dataStore.getCurrentTrainingPlan().getPosition());

		// the main page shows the day's best set as the record, and the next day's sets
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals("4", ((TextView) main.findViewById(R.id.main_txt_record)).getText().toString());
		assertEquals("4 - 5 - 3 - 4 - 5", ((TextView) main.findViewById(R.id.main_txt_next_training_sets)).getText().toString());
	}

	@Test
	public void anExitedTrainingKeepsItsSetAsARecordAndLeavesItsDayToDo() {
		// the store stays open from test to test
		SQLiteDatabaseStore store = SQLiteDatabaseStore.getInstance(RuntimeEnvironment.getApplication());
		store.resetOverallStatistics();
		User.getInstance().id.set(1000L); // a signed-in user, whose sessions carry his id
		// Stage 1, day 1 again, whose first set is 3 push ups.
		ExerciseDataStore.getInstance(RuntimeEnvironment.getApplication()).saveProgress(1, 1, 1);
		PushUpTrainingActivity activity = Robolectric.buildActivity(PushUpTrainingActivity.class).setup().get();
		TextView counter = (TextView) activity.findViewById(R.id.push_up_counter);
		ShadowLooper looper = shadowOf(Looper.getMainLooper());

		counter.performClick(); // the first tap starts the first set, of 3 push ups
		looper.idleFor(Duration.ofSeconds(1));
		for (int i = 0; i < 3; i++) {
			counter.performClick();
		}
		looper.idleFor(Duration.ofSeconds(1)); // the pause runs
		// Going back during the pause brings up a confirmation dialog instead of leaving at once.
		activity.onBackPressed();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); // "Exit"
		// Idling runs what the Exit button posted, including the start of the main screen whose
		// intent is read next.
		looper.idle();

		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// Building MainActivity from that intent gives it whatever extras the exit passed along.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		// Only the 3 push ups of the one finished set count in the stored sum.
		assertEquals(3, store.getSumOfPushups());
		assertEquals(View.GONE, main.findViewById(R.id.main_ll_overall).getVisibility());
		// the next training starts with the kept set as the record
		PushUpTrainingActivity nextTraining = Robolectric.buildActivity(PushUpTrainingActivity.class).setup().get();
		assertEquals("3", ((TextView) nextTraining.findViewById(R.id.push_up_record)).getText().toString());
	}

	@Test
	public void startFromScratchAfterAnotherDayTrainsDayOne() {
		// The reset clears earlier sessions, so the record checked below comes only from this
		// test's day 4 session.
		SQLiteDatabaseStore.getInstance(RuntimeEnvironment.getApplication()).resetOverallStatistics();
		EntryPointDialogActivityTest.chooseStartDay(3); // day 4: 6, 8, 8, 6 and 9 push ups
		// day 4 trained, as its last set stores it
		ExerciseDataStore dataStore = ExerciseDataStore.getInstance(RuntimeEnvironment.getApplication());
		long now = System.currentTimeMillis();
		long sessionId = dataStore.startSession(SessionType.TRAINING, dataStore.getCurrentTrainingPlan().getId(), now).getId();
		// One set entry of 9 push ups becomes the session's best and so the record; the 37 in the
		// result is the day's total, 6+8+8+6+9.
		dataStore.saveSessionEntry(sessionId, 9, SessionEntryType.SET, 9, now, now);
		dataStore.saveSessionResult(sessionId, 37, 9, 0, 0, now);
		EntryPointDialogActivityTest.chooseStartDay(0); // start from scratch: day 1, whose first set is 3
		PushUpTrainingActivity activity = Robolectric.buildActivity(PushUpTrainingActivity.class).setup().get();
		// Before the first tap the counter shows the target of the first set.
		assertEquals("3", ((TextView) activity.findViewById(R.id.push_up_counter)).getText().toString());
		// the record stays day 4's best set
		assertEquals("9", ((TextView) activity.findViewById(R.id.push_up_record)).getText().toString());
	}
}
