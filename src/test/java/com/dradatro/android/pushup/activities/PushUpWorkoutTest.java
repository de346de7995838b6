package com.dradatro.android.pushup.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import com.dradatro.android.pushup.data.ExerciseDataStore;
import com.dradatro.android.pushup.data.LocalUserStore;
import com.dradatro.android.pushup.data.Session;
import com.dradatro.android.pushup.data.SessionType;
import com.dradatro.android.pushup.pro.R;
import com.dradatro.android.pushup.viewmodel.PushUpViewModel;
import com.dradatro.android.services.ServiceStandInTestBase;

@RunWith(RobolectricTestRunner.class)
public class PushUpWorkoutTest extends ServiceStandInTestBase {

	@Test
	public void recordSetIsStoredAndBecomesTheRecord() {
		PushUpRecordActivity activity = Robolectric.buildActivity(PushUpRecordActivity.class).setup().get();
		TextView counter = (TextView) activity.findViewById(R.id.push_up_counter);

		counter.performClick(); // the first tap starts the set
		for (int i = 0; i < 12; i++) {
			counter.performClick();
		}
		assertEquals("12", counter.getText().toString());
		activity.onBackPressed();

		long sessionId = PushUpViewModel.getInstance().getMainViewModel().getSession().getId();
		Session session = LocalUserStore.getInstance(activity).getSession(sessionId);
		assertEquals(SessionType.RECORD, session.getType());
		assertEquals(12, session.getPushupsSum());
		assertEquals(12, LocalUserStore.getInstance(activity).getRecordCount());
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(SocialSharingActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("newRecord", false));
	}

	@Test
	public void finishedTrainingDayIsStoredAndTheNextDayFollows() {
		ExerciseDataStore dataStore = ExerciseDataStore.getInstance(RuntimeEnvironment.getApplication());
		// stage 1, the edition's plan, day 1: sets of 3, 4, 3, 3 and 4 push ups
		dataStore.saveProgress(1, 1, 1);
		PushUpTrainingActivity activity = Robolectric.buildActivity(PushUpTrainingActivity.class).setup().get();
		TextView counter = (TextView) activity.findViewById(R.id.push_up_counter);
		LinearLayout buttonPanel = (LinearLayout) activity.findViewById(R.id.push_up_button_panel);
		ShadowLooper looper = shadowOf(Looper.getMainLooper());

		counter.performClick(); // the first tap starts the first set
		int[] sets = new int[] { 3, 4, 3, 3, 4 };
		for (int set = 0; set < sets.length; set++) {
			looper.idleFor(Duration.ofSeconds(1));
			for (int i = 0; i < sets[set]; i++) {
				counter.performClick();
			}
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
		assertEquals(2, dataStore.getCurrentTrainingPlan().getPosition());
	}
}
