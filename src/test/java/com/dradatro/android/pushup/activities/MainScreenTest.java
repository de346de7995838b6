/*
 * Drives the main screen under Robolectric. Most tests first pick a training stage by tapping the
 * stage list, then build MainActivity and check what its pages, buttons and title bar show or
 * start. chooseStage leaves the chosen stage in the app's stored data, which MainActivity reads
 * during setup, so the stage must be chosen before the activity is built. Intents the screens fire
 * are read back from the starting activity's shadow instead of being launched.
 */
package com.dradatro.android.pushup.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.dradatro.android.pushup.data.ExerciseDataStore;
import com.dradatro.android.pushup.data.SessionType;
import com.dradatro.android.pushup.pro.R;
import com.dradatro.android.pushup.store.SQLiteDatabaseStore;
import com.dradatro.android.services.ServiceStandInTestBase;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends ServiceStandInTestBase {

	/** Chooses the stage at the given position of the stage screen and returns the activity started next. */
	static Intent chooseStage(int position) {
		// setup() runs the whole create, start and resume cycle, so the list is laid out and has
		// child rows when it is clicked.
		StageChooseActivity activity = Robolectric.buildActivity(StageChooseActivity.class).setup().get();
		ListView stages = (ListView) activity.findViewById(R.id.stage_choose_list);
		// getChildAt indexes only the rows currently laid out, so position has to fall among the
		// rows that fit on the screen.
		stages.performItemClick(stages.getChildAt(position), position, stages.getItemIdAtPosition(position));
		// getNextStartedActivity removes and returns the most recently started intent, or null
		// when none is queued.
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void mainPageShowsTheNextTrainingOfTheChosenStage() {
		chooseStage(0);
		ExerciseDataStore dataStore = ExerciseDataStore.getInstance(RuntimeEnvironment.getApplication());
		// the first day of the stage is done: the first stage's second day follows
		long sessionId = dataStore.startSession(SessionType.TRAINING, dataStore.getCurrentTrainingPlan().getId(), 1000000L).getId();
		// The session gets its result before progress is saved, so MainActivity finds both a
		// finished session and the advanced position when it is set up.
		dataStore.saveSessionResult(sessionId, 10, 3, 0, 0, 2000000L);
		// MainActivity reads these stored values on setup, so they have to be written before the
		// activity is built at the next step.
		dataStore.saveProgress(dataStore.getCurrentStageId(), 1, 2);

		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

		// The day's sets appear in plan order, joined by " - ".
		assertEquals("2 - 3 - 2 - 3 - 4", ((TextView) activity.findViewById(R.id.main_txt_next_training_sets)).getText().toString());
		assertEquals("1", ((TextView) activity.findViewById(R.id.main_txt_training_day)).getText().toString());
	}

	@Test
	public void pageChangeReachesThePages() {
		chooseStage(0);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.main_pager);
		// The pager opens on item 2, the main page, not on its first item.
		assertEquals(2, pager.getCurrentItem());

		// the leaderboard page sets up its ads when it is reached: the pro edition shows none
		pager.setCurrentItem(3);
		// Idling the main looper runs the fragment transactions the page change posted, so the
		// reached page's fragment exists before it is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		// The fragment added last is taken as the page just reached, which holds as long as the
		// pager adds the leaderboard fragment after the others.
		View leaderboard = activity.getSupportFragmentManager().getFragments().get(activity.getSupportFragmentManager().getFragments().size() - 1).getView();
		assertEquals(View.GONE, leaderboard.findViewById(R.id.ad_space).getVisibility());
	}

	@Test
	public void startButtonOpensTheTraining() {
		chooseStage(0);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

		// performClick runs the listener at once, so the started intent is already queued when it
		// is read below.
		activity.findViewById(R.id.main_btn_training).performClick();

		assertEquals(PushUpTrainingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void startAnimationEndsWhenTheScreenIsShownAgain() throws Exception {
		// without sessions the main page shows the start button and its animation
		SQLiteDatabaseStore.getInstance(RuntimeEnvironment.getApplication()).resetOverallStatistics();
		// The store keeps its data from test to test, so the reset is what leaves the main page
		// with no sessions.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		// the user leaves the screen before the first-start animation is done, then comes back
		controller.pause().stop().restart().start().resume();
		View startLabel = controller.get().findViewById(R.id.main_txt_start);
		// The animation runs on real time, so the loop sleeps and drains the main looper in turns
		// for up to 10 s, and the assertion after it fails if the label has not become visible by
		// then.
		long end = System.currentTimeMillis() + 10000;
		while (startLabel.getVisibility() != View.VISIBLE && System.currentTimeMillis() < end) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(View.VISIBLE, startLabel.getVisibility());
	}

	@Test
	public void titleBarOpensTheSettings() {
		chooseStage(0);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// the pro edition has nothing to go pro to
		assertEquals(View.GONE, activity.findViewById(R.id.titlebar_img_go_pro).getVisibility());

		activity.findViewById(R.id.titlebar_btn_settings).performClick();

		assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
